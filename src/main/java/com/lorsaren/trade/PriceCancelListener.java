/*
 * Cancel button of the difference dialog: closes it and puts the checkbox back to owner.enabled,
 * discarding toggles made while it was open.
 */
package com.lorsaren.trade;

import android.view.View;

final class PriceCancelListener implements View.OnClickListener {
  

	final DiffSetupDialog owner;
    PriceCancelListener(DiffSetupDialog priceRule) {
		this.owner = priceRule;
		
	}
	//取消按钮 点击下
	@Override
	public final void onClick(View v) {
		owner.dialog.cancel();
		owner.checkBox.setChecked(owner.enabled);
	}

}
