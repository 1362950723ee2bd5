/*
 * Handles the button of the login-failure dialog: closes the dialog, re-enables the inputs, brings
 * back the login button, shows a failure status and clears reconnectPending.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;
import android.view.View;

final class LoginFailedDialogListener implements DialogInterface.OnClickListener {
	final JTradeLogin login;

	LoginFailedDialogListener(JTradeLogin parent_1)
	{
		login = parent_1;
	}

	public final void onClick(DialogInterface dialog_1, int index_1)
	{
		dialog_1.cancel();
		JTradeLogin.changeInputsEnabled(login, true);
		login.backButton.setVisibility(View.GONE);
		login.loginButton.setVisibility(View.VISIBLE);
		login.statusText.setText("验证失败");
		login.reconnectPending = false;
	}
}
