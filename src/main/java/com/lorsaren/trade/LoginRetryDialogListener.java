/*
 * Handles the retry button of a login dialog: closes the dialog, drops and reopens the trade
 * connection, and marks a reconnect as pending. Any exception is swallowed.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class LoginRetryDialogListener implements DialogInterface.OnClickListener {
	final JTradeLogin login;

	LoginRetryDialogListener(JTradeLogin parent_1)
	{
		login = parent_1;
	}

	public final void onClick(DialogInterface dlg, int whichButton)
	{
		try
		{
			dlg.cancel();
			login.tradeManager.connection.disconnect();
			login.tradeManager.connection.reconnect();
			login.reconnectPending = true;
		}
		catch (Exception e)
		{

		}
	}
}
