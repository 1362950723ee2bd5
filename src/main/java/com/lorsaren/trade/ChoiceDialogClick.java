/*
 * Dialog button listener that acts on the code it was built with: codes 0, 1, 2, 18 and 25 refresh
 * the activity's view, code 19 starts the login flow, and any other code does nothing.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class ChoiceDialogClick implements DialogInterface.OnClickListener {
	final JTradeActivity activity;
	private final int code;
	ChoiceDialogClick(JTradeActivity a, int c) {
		activity = a;
		code = c;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (code) {
		case 0:
		case 1:
		case 2:
		case 18:
		case 25:
			activity.refreshView();
			break;
		case 19:
			new LoginStartClick(activity).onClick(dialog, which);
			break;
		default:
			break;
		}
	}
}
