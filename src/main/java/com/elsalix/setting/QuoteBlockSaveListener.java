/*
 * Click handler that passes the page to the static QuoteBlockSettingPage.saveMarkets and does
 * nothing else; the clicked view is ignored.
 */
package com.elsalix.setting;

import android.view.View;
import android.view.View.OnClickListener;

final class QuoteBlockSaveListener implements OnClickListener {
	final QuoteBlockSettingPage page;

	QuoteBlockSaveListener(QuoteBlockSettingPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		QuoteBlockSettingPage.saveMarkets(this.page);
	}
}
