/*
 * Confirm handler for a stock deletion: it closes the prompt, removes the stock at the position
 * captured when the row was bound, refreshes the list, and calls markChanged on the edit page.
 */
package com.elsalix.setting;

import android.view.View;
import android.view.View.OnClickListener;

final class StockDeleteConfirmListener implements OnClickListener {
	final StockDeleteListener holder;
	private final int position;

	StockDeleteConfirmListener(StockDeleteListener holder, int pos) {
		this.holder = holder;
		this.position = pos;
	}

	@Override
	public final void onClick(View v) {
		holder.adapter.stockEditPage.promptDialog.dismiss();
		holder.adapter.stocks.remove(this.position);
		holder.adapter.notifyDataSetChanged();
		MyStockEditPage.markChanged(holder.adapter.stockEditPage);
	}
}
