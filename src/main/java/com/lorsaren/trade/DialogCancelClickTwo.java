/*
 * Dialog button listener that only cancels its dialog; any cancel listener registered on the
 * dialog then runs.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class DialogCancelClickTwo implements DialogInterface.OnClickListener {
	final JTradeActivity activity;
	DialogCancelClickTwo(JTradeActivity a) {
		activity = a;
	}
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
