/*
 * When a server entry is chosen in the login screen's spinner, copies that position's host, port
 * and flag from configData into the shared AppConfig auth fields and defaultMode.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;

import com.welmefen.AppConfig;

	final class AccountSelectListener implements AdapterView.OnItemSelectedListener {
		final JTradeLogin login;

		AccountSelectListener(JTradeLogin parent_1)
		{
			login = parent_1;
		}

		public final void onItemSelected(
				AdapterView parent_1, View view_1, int account_1, long id_1)
		{
			AppConfig.getInstance().auth.savedUser = login.configData.serverHosts[account_1];
			AppConfig.getInstance().auth.savedSecret = login.configData.serverPorts[account_1];
			// A flag of exactly "1" turns defaultMode off; any other value, including null, turns
			// it on.
			if("1".equals(login.configData.serverFlags[account_1]))
				AppConfig.defaultMode = false;
			else
				AppConfig.defaultMode = true;
		}

		public final void onNothingSelected(
				AdapterView parent_1)
		{

		}
	}
