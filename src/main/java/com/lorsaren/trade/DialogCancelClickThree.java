/*
 * Dialog button listener that just cancels the dialog, so any cancel listener on that dialog runs.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class DialogCancelClickThree implements DialogInterface.OnClickListener {
	final JTradeActivity activity;
	DialogCancelClickThree(JTradeActivity a) {
		activity = a;
	}
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
