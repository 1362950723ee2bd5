/*
 * Dialog button listener that only cancels its dialog, which also runs the dialog's cancel
 * listener if one is set.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class DialogCancelClick implements DialogInterface.OnClickListener {
	final JTradeActivity activity;
	DialogCancelClick(JTradeActivity a) {
		activity = a;
	}
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
