package com.lorsaren.trade;

import android.view.View;

import com.welmefen.TextUtils2;

final class QuantityIncrementListener implements View.OnClickListener {
	final OrderEntryPanel panel;
	
	/**
	 * 数量增
	 * @param panel
	 */
	QuantityIncrementListener(OrderEntryPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		String quantity = panel.numberEdit.getText().toString();
		int qty = TextUtils2.parseIntSafe(quantity);
		if (qty < panel.maxQuantity) {					
			panel.numberEdit.setText(String.valueOf(qty + 1));
			panel.delNumberButton.setEnabled(true);
		} else {
			panel.addNumberButton.setEnabled(false);
			panel.delNumberButton.setEnabled(true);
		}
	}
}
