/*
 * On tap, connects the trade manager if the session is down; otherwise it asks the trade manager
 * for a new verification code.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.connect.MainCanvas;

	final class LoginModeClickListener implements View.OnClickListener {
		final JTradeLogin login;

		LoginModeClickListener(JTradeLogin parent_1)
		{
			login = parent_1;
		}

		public final void onClick(View v)
		{
			if (!MainCanvas.getSession().isConnected())
			{
				login.tradeManager.connect();
			}
			else
			{
				login.tradeManager.requestValidCode();
			}
		}
	}
