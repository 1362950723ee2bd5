/*
 * Click handler that only dismisses the page's saveDialog, without saving anything or finishing
 * the QuoteBlockSettingPage.
 */
package com.elsalix.setting;

import android.view.View;
import android.view.View.OnClickListener;

final class QuoteBlockDismissListener implements OnClickListener {
	final QuoteBlockSettingPage page;

	QuoteBlockDismissListener(QuoteBlockSettingPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		this.page.saveDialog.dismiss();
	}
}
