/*
 * Reacts to the buy/sell toggle of the trade-close panel. It swaps the radios' colours, in mode 0
 * resets the quantity limit, reloads the stock, and in mode 0 prefills the quantity field.
 */
package com.lorsaren.trade;

import android.graphics.Color;
import android.widget.CompoundButton;

import com.welmefen.TextUtils2;
import com.lorsaren.xhdz.R;

final class PriceDirectionCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final TradeCloseView panel;
	
	/**
	 * 买入卖出选择监听
	 * @param panel
	 */
	PriceDirectionCheckedListener(TradeCloseView panel) {
		this.panel = panel;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		/* 单选按钮时 */
		if (isChecked) {
			panel.sellTypeRadio.setTextColor(panel.activity.getResources().getColor(R.color.select_blue));
			panel.buyTypeRadio.setTextColor(panel.activity.getResources().getColor(R.color.white));
			panel.buyTypeRadio.setBackgroundColor(panel.activity.getResources().getColor(R.color.select_blue));
			panel.sellTypeRadio.setBackgroundColor(Color.TRANSPARENT);
		} else {
			panel.buyTypeRadio.setTextColor(panel.activity.getResources().getColor(R.color.select_blue));
			panel.sellTypeRadio.setTextColor(panel.activity.getResources().getColor(R.color.white));
			panel.sellTypeRadio.setBackgroundColor(panel.activity.getResources().getColor(R.color.select_blue));
			panel.buyTypeRadio.setBackgroundColor(Color.TRANSPARENT);
		}
		if (panel.mode == 0) {
			// A checked toggle takes the limit from sellableAmount and an unchecked one from
			// buyableAmount, and defaultQuantity is 1 only when that limit is positive.
			panel.defaultStep = isChecked ? TextUtils2.parseIntSafe(panel.sellableAmount) : 
				TextUtils2.parseIntSafe(panel.buyableAmount);
				
			panel.defaultQuantity = panel.defaultStep > 0 ? 1 : 0;
		}
		panel.loadStock(panel.stockCode);
		if (panel.mode == 0) {
			// A positive limit fills the field with the limit itself, so plus starts disabled; for
			// example sellable "30" shows "30". A zero limit clears the field.
			if (panel.defaultStep > 0) {
				panel.addNumberButton.setEnabled(false); // 加
				panel.delNumberButton.setEnabled(true); // 减
				panel.numberEdit.setEnabled(true);
				panel.numberEdit.setText(String.valueOf(panel.defaultStep));
			} else {
				panel.numberEdit.setText("");
			}
		}
	}
}
