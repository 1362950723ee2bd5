/*
 * Dialog button listener that opens JTradeLogin through openPageWithMessage with two empty strings
 * and 0, then passes code -1 to handleCode; ChoiceDialogClick reuses it for code 19.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class LoginStartClick implements
		DialogInterface.OnClickListener {
	final JTradeActivity activity;
	LoginStartClick(JTradeActivity a) {
		activity = a;
	}
	public final void onClick(DialogInterface dialog, int which) {
		activity.openPageWithMessage(JTradeLogin.class, "", "", 0);
		activity.handleCode(-1);
	}
}
