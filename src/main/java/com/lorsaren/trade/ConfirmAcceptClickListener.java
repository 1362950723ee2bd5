/*
 * Ticks the page's order-confirmation box again and closes the warning ConfirmCheckListener raised
 * when the box was cleared.
 */
package com.lorsaren.trade;

import android.view.View;

final class ConfirmAcceptClickListener implements View.OnClickListener {
	final ConfirmCheckListener owner;

	ConfirmAcceptClickListener(ConfirmCheckListener listener) {
		owner = listener;
	}
	@Override
	public final void onClick(View v) {
		owner.owner.confirmCheckBox.setChecked(true);
		owner.owner.alertDialog.dismiss();
	}
}
