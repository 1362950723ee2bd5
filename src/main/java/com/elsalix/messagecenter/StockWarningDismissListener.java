/*
 * Click listener that closes the stock warning page's confirm dialog and does nothing else.
 */
package com.elsalix.messagecenter;

import android.view.View;

final class StockWarningDismissListener implements
		View.OnClickListener {
    final StockWarningListPage page;

    StockWarningDismissListener(StockWarningListPage page) {
        this.page = page;
    }

	@Override
	public final void onClick(View v) {
		page.confirmDialog.dismiss();
	}
}
