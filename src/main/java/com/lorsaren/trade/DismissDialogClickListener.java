/*
 * Closes the dialog it was built with whenever its view is clicked, with no other effect.
 */
package com.lorsaren.trade;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
	final TradeMenuView owner;
	private final Dialog dialog;

	DismissDialogClickListener(TradeMenuView tradeMenuView, Dialog dialog) {
		owner = tradeMenuView;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
