/*
 * Delete-button handler for one stock row. It fills the shared prompt dialog with the stock name
 * placed between two string resources, attaches a confirm listener that carries this row's
 * position to button 0, and shows the dialog. Nothing is removed until that button is clicked.
 */
package com.elsalix.setting;

import android.view.View;
import android.view.View.OnClickListener;

import com.lorsaren.xhdz.R;

final class StockDeleteListener implements OnClickListener {
	final StockEditAdapter adapter;
	private final String stockName;
	private final int position;

	StockDeleteListener(StockEditAdapter adapter, String name, int pos) {
		this.adapter = adapter;
		stockName = name;
		position = pos;
	}

	@Override
	public final void onClick(View v) {
		adapter.stockEditPage.promptDialog.setContentText(adapter.stockEditPage.getResources().getString(R.string.nqdsc) + stockName + adapter.stockEditPage.getResources().getString(R.string.zzzxgm));
		adapter.stockEditPage.promptDialog.setButtonListener(0, new StockDeleteConfirmListener(this, position));
		adapter.stockEditPage.promptDialog.show();
	}
}
