/*
 * Handler that finishes the QuoteBlockSettingPage on any message it receives; the message's what
 * and contents are never inspected.
 */
package com.elsalix.setting;

import android.os.Handler;
import android.os.Message;

final class QuoteBlockHandler extends Handler {
	final QuoteBlockSettingPage page;

	QuoteBlockHandler(QuoteBlockSettingPage page) {
		this.page = page;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		this.page.finish();
	}
}
