/*
 * Closes ConfirmCheckListener's warning and leaves the checkbox cleared, so order confirmation
 * stays off.
 */
package com.lorsaren.trade;

import android.view.View;

final class ConfirmCancelClickListener implements View.OnClickListener {
	final ConfirmCheckListener owner;

	ConfirmCancelClickListener(ConfirmCheckListener listener) {
		owner = listener;
	}
	@Override
	public final void onClick(View v) {
		owner.owner.alertDialog.dismiss();
	}
}
