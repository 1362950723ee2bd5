/*
 * Ties the stop-price input's enabled state to the dialog checkbox, so a price can only be typed
 * while the box is checked.
 */
package com.lorsaren.trade;

import android.widget.CompoundButton;

final class StopCheckListener implements CompoundButton.OnCheckedChangeListener {
    final StopProfitLossPage owner;
    StopCheckListener(StopProfitLossPage page) {
		this.owner = page;
	}
	//checkbox监听器
	@Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.priceInput.setEnabled(isChecked);
	}
}
