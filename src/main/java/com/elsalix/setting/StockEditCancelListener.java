/*
 * Click handler that only dismisses the edit page's saveDialog; the page stays open and any
 * unsaved reordering or deletions remain in place.
 */
package com.elsalix.setting;

import android.view.View;
import android.view.View.OnClickListener;

final class StockEditCancelListener implements OnClickListener {
	final MyStockEditPage stockEditPage;

	StockEditCancelListener(MyStockEditPage page) {
		stockEditPage = page;
	}

	@Override
	public final void onClick(View v) {
		stockEditPage.saveDialog.dismiss();
	}
}
