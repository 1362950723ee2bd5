/*
 * Click handler that writes the list back through saveOrder only when the page's hasChanges flag
 * is set, then always finishes the page.
 */
package com.elsalix.setting;

import android.view.View;
import android.view.View.OnClickListener;

final class StockEditConfirmListener implements OnClickListener {
	final MyStockEditPage stockEditPage;

	StockEditConfirmListener(MyStockEditPage page) {
		stockEditPage = page;
	}

	@Override
	public final void onClick(View v) {
		if (stockEditPage.hasChanges) {
			this.stockEditPage.listAdapter.saveOrder();
		}
		this.stockEditPage.finish();
	}
}
