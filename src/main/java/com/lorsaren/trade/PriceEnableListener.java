/*
 * Checkbox listener of the difference dialog: enables or disables the number input and both
 * buttons together, so an unchecked box also disables confirm and cancel.
 */
package com.lorsaren.trade;

import android.widget.Button;
import android.widget.CompoundButton;

final class PriceEnableListener implements CompoundButton.OnCheckedChangeListener {
  
	final DiffSetupDialog owner;
	private final Button submitButton;
	private final Button cancelButton;
    PriceEnableListener(DiffSetupDialog priceRule, Button submitButton, Button cancelButton) {
		this.owner = priceRule;
		this.submitButton = submitButton;
		this.cancelButton = cancelButton;
	}
	//checkbox监听器
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		owner.diffNumber.setEnabled(isChecked);
		submitButton.setEnabled(isChecked);
		cancelButton.setEnabled(isChecked);
	}

}
