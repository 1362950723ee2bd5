/*
 * Dialog button listener that resets the activity's state on every click, then reloads the tab
 * unless it was built with code 504.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class DialogRetryClick implements DialogInterface.OnClickListener {
	final JTradeActivity activity;
	private final int code;
	DialogRetryClick(JTradeActivity a, int c) {
		activity = a;
		code = c;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.resetState();
		if (504 != code) {
			activity.reloadTab();
		}
	}
}
