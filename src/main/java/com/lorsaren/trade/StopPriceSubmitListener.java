/*
 * Confirm button of the stop-price dialog. An unchecked box reports the no_value string and
 * closes. Otherwise the typed price is formatted to the stock's decimal places and checked against
 * owner.price, using a rule chosen from tag, conditionType and stopType. A failing price shows the
 * warning and keeps the dialog open; a passing price is reported, then the keyboard hides and the
 * dialog closes.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.TextView;

import com.welmefen.TextUtils2;

final class StopPriceSubmitListener implements View.OnClickListener {
	private final int decimalPlaces;

	private final TextView warningView;
	final StopProfitLossPage owner;
    StopPriceSubmitListener(StopProfitLossPage page, int decimalPlaces, TextView warningView) {
		this.owner = page;
		this.decimalPlaces = decimalPlaces;
		this.warningView = warningView;
	}
	//确认按钮 点击下
	@Override
	public final void onClick(View v) {
		if (!owner.checkBox.isChecked()) {
			if (owner.listener != null)
				owner.listener.onResult(owner.activity.getResources()
						.getString(
								com.lorsaren.xhdz.R.string.no_value));
			owner.dialog.cancel();
		} else {
			// 按小数位数格式化输入的价格后再校验
			String priceText = TextUtils2.formatStringDigits(owner.priceInput.getText().toString(), decimalPlaces);
			double plValue = TextUtils2.parseDoubleSafe(priceText);
			boolean action = false;
			// Tag 0 with condition 0, and tag 1 with condition 1, need stop type 0 above price and
			// stop type 1 positive and below it; the other two pairs swap these rules. For tag 0,
			// condition 0, type 0 and a price of 10.5, 10.4 fails and 10.6 passes. Other tag or
			// condition values skip the check.
			switch (owner.tag) {
			case 0:
				switch (owner.conditionType) {
				case 0:
					if ((owner.stopType == 0 && plValue <= owner.price)
							|| (owner.stopType == 1 && (plValue >= owner.price || plValue <= 0))) {
						owner.showWarning(warningView);
						action = true;
					}
					break;
				case 1:
					if ((owner.stopType == 0 && (plValue >= owner.price || plValue <= 0))
							|| (owner.stopType == 1 && plValue <= owner.price)) {
						owner.showWarning(warningView);
						action = true;
					}
					break;
				}
				break;
			case 1:
				switch (owner.conditionType) {
				case 0:
					if ((owner.stopType == 0 && (plValue >= owner.price || plValue <= 0))
							|| (owner.stopType == 1 && plValue <= owner.price)) {
						owner.showWarning(warningView);
						action = true;
					}
					break;
				case 1:
					if ((owner.stopType == 0 && plValue <= owner.price)
							|| (owner.stopType == 1 && (plValue >= owner.price || plValue <= 0))) {
						owner.showWarning(warningView);
						action = true;
					}
					break;
				}
				break;
			}// end switch
			if (action) {
				// The formatted text is written back, so the user sees the rounded value that was
				// rejected.
				owner.priceInput.setText(priceText);
			} else {
				if (owner.listener != null){
					owner.listener.onResult(priceText);
				}
				owner.hideKeyboard(owner.activity, owner.priceInput);
				owner.dialog.cancel();
			}
		}
	}
}
