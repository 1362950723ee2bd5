/*
 * Plus button of the trade-close panel: it raises the quantity field by one while the value is
 * below panel.defaultStep.
 */
package com.lorsaren.trade;

import android.view.View;

import com.welmefen.TextUtils2;

final class QuantityIncrementListener implements View.OnClickListener {
	final TradeCloseView panel;
	
	/**
	 * 数量增
	 * @param panel
	 */
	QuantityIncrementListener(TradeCloseView panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		String quantity = panel.numberEdit.getText().toString();
		int qty = TextUtils2.parseIntSafe(quantity);
		// At or above the limit the text is left unchanged and only plus is disabled; for example
		// limit 5 with "5" shown.
		if (qty < panel.defaultStep) {					
			panel.numberEdit.setText(String.valueOf(qty + 1));
			panel.delNumberButton.setEnabled(true);
		} else {
			panel.addNumberButton.setEnabled(false);
			panel.delNumberButton.setEnabled(true);
		}
	}
}
