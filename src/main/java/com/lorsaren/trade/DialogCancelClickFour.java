/*
 * Dialog button listener whose click only cancels the dialog, triggering that dialog's cancel
 * listener if it has one.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class DialogCancelClickFour implements DialogInterface.OnClickListener {
	final JTradeActivity activity;
	DialogCancelClickFour(JTradeActivity a) {
		activity = a;
	}
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
