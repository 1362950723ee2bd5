/*
 * Dialog button listener that forwards the code given at construction to the activity's
 * handleCode, whichever button was pressed.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class DialogCodeClick implements DialogInterface.OnClickListener {
	final JTradeActivity activity;
	private final int code;
	DialogCodeClick(JTradeActivity a, int c) {
		activity = a;
		code = c;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.handleCode(code);
	}
}
