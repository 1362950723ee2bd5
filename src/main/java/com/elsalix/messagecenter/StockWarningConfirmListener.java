/*
 * Confirms the selected warning by sending the page's selectedPosition as a one-element array to
 * the session's confirmWarnings for the page's warnType, then dismisses the confirm dialog.
 */
package com.elsalix.messagecenter;

import android.view.View;

final class StockWarningConfirmListener implements
		View.OnClickListener {
    final StockWarningListPage page;

    StockWarningConfirmListener(StockWarningListPage page) {
        this.page = page;
    }

	@Override
	public final void onClick(View v) {
		int[] seqNoArray = {page.selectedPosition};
		page.session.confirmWarnings(page.warnType,seqNoArray);
		page.confirmDialog.dismiss();
	}
}
