/*
 * Collects the page's current price, stop values and quantity and passes them to
 * showEntrustConfirm together with the confirm-before-order and buy flags. In market-price mode
 * the stop values are replaced by the not-set text that stopLabels starts with, so no stops
 * accompany a market order.
 */
package com.lorsaren.trade;

import android.view.View;

final class SubmitOrderClickListener implements View.OnClickListener {
	final OpenOrderPage owner;
	SubmitOrderClickListener(OpenOrderPage page) {
		owner = page;
	}
	@Override
	public final void onClick(View v) {
		String price;
		if (owner.marketPriceButton.isChecked())
			price = owner.marketPrice.getText().toString().trim();
		else {
			price = owner.appointPriceEdit.getText().toString().trim();
		}
		String stopProfitPrice = owner.marketPriceButton.isChecked() ? "未设置" : owner.stopProfitValue.getText().toString().trim();
		String stopLossPrice = owner.marketPriceButton.isChecked() ? "未设置" : owner.stopLossValue.getText().toString().trim();
		owner.showEntrustConfirm(owner.stockCode, stopProfitPrice, stopLossPrice, owner.numberEdit.getText().toString(), "0", owner.confirmCheckBox.isChecked(), owner.buyTypeButton.isChecked());
	}
}
