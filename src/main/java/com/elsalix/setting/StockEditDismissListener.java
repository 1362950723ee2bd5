/*
 * Click handler that only dismisses the edit page's promptDialog; no stock is removed and the list
 * is left unchanged.
 */
package com.elsalix.setting;

import android.view.View;
import android.view.View.OnClickListener;

final class StockEditDismissListener implements OnClickListener {
	final MyStockEditPage stockEditPage;

	StockEditDismissListener(MyStockEditPage page) {
		stockEditPage = page;
	}

	@Override
	public final void onClick(View v) {
		this.stockEditPage.promptDialog.dismiss();
	}
}
