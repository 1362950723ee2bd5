/*
 * Switches the open-order page between buy and sell when the buy radio button changes state: true
 * means buy, false means sell. It records the side in TradeView.pageCounter (0 buy, 1 sell),
 * restores that side's remembered stop labels from OpenOrderPage.stopLabels and swaps the
 * highlight colours. It then refreshes prices for the current stock.
 */
package com.lorsaren.trade;

import android.widget.CompoundButton;

import com.lorsaren.xhdz.R;

final class DirectionChangeListener implements CompoundButton.OnCheckedChangeListener {
	final OpenOrderPage owner;

	DirectionChangeListener(OpenOrderPage page) {
		owner = page;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			TradeView.pageCounter = 0;
			owner.stopProfitValue.setText(OpenOrderPage.stopLabels[0]);
			owner.stopLossValue.setText(OpenOrderPage.stopLabels[1]);
			owner.sellTypeButton.setTextColor(owner.activity
					.getResources().getColor(R.color.select_blue));
			owner.buyTypeButton.setTextColor(owner.activity
					.getResources().getColor(R.color.white));
			owner.buyTypeButton.setBackgroundColor(owner.activity
					.getResources().getColor(R.color.select_blue));
			owner.sellTypeButton.setBackgroundColor(0);
		} else {
			TradeView.pageCounter = 1;
			owner.stopProfitValue.setText(OpenOrderPage.stopLabels[2]);
			owner.stopLossValue.setText(OpenOrderPage.stopLabels[3]);
			owner.buyTypeButton.setTextColor(owner.activity
					.getResources().getColor(R.color.select_blue));
			owner.sellTypeButton.setTextColor(owner.activity
					.getResources().getColor(R.color.white));
			owner.sellTypeButton.setBackgroundColor(owner.activity
					.getResources().getColor(R.color.select_blue));
			owner.buyTypeButton.setBackgroundColor(0);
		}
		// The specified price is reset to 0 so a price stepped for the other side is not carried
		// over; a later step up then starts from the newly checked side's limit.
		owner.appointPriceEdit.setText("0");
		owner.refreshStock(owner.stockCode);
	}
}
