/*
 * Cancels a pending login: clears both login flags, re-enables the inputs, brings back the login
 * button, marks the app helper uninitialized and disconnects the trade connection.
 */
package com.lorsaren.trade;

import android.view.View;

import com.elsalix.framework.HomeFramework;

final class CancelLoginClickListener implements View.OnClickListener {
	final JTradeLogin login;

	CancelLoginClickListener(JTradeLogin parent_1)
	{
		login = parent_1;
	}

	public final void onClick(View view)
	{
		login.loginInProgress = false;
		login.reconnectPending = false;
		JTradeLogin.changeInputsEnabled(login, true);
		login.statusText.setText("");
		login.backButton.setVisibility(View.GONE);
		login.loginButton.setVisibility(View.VISIBLE);
		HomeFramework.instance.appHelper.initialized = false;
		login.tradeManager.connection.disconnect();
		login.enableInputs();
	}
}
