/*
 * Minus button of the trade-close panel: it lowers the quantity field by one and keeps the plus
 * button enabled.
 */
package com.lorsaren.trade;

import android.view.View;

import com.welmefen.TextUtils2;

final class QuantityDecrementListener implements View.OnClickListener {
	final TradeCloseView panel;
	
	/**
	 * 数量减
	 * @param panel
	 */
	QuantityDecrementListener(TradeCloseView panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		String text = panel.numberEdit.getText().toString();
		int mm = TextUtils2.parseIntSafe(text);
		// At a parsed value of 1 or below, the field is cleared instead of showing 0 and the minus
		// button is disabled.
		if (mm > 1) {
			String num = String.valueOf(mm - 1);
			panel.numberEdit.setText(num);
			panel.addNumberButton.setEnabled(true);
			panel.delNumberButton.setEnabled(true);
		} else {
			panel.numberEdit.setText("");
			panel.delNumberButton.setEnabled(false);
			panel.addNumberButton.setEnabled(true);
		}
	}
}
