/*
 * Starts a trade login. It packs the account, encrypted password, save flag, server id, stored
 * auth values, captcha text and pending message into a nine-slot array. After validating the
 * array, it calls loginWithParams, saves the chosen server key, reconnects the market connection
 * if needed and puts the screen into its waiting state.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.connect.MainCanvas;
import com.elsalix.framework.HomeFramework;
import com.welmefen.AppConfig;
import com.welmefen.Crypto;
import com.lorsaren.bacai.StatusNotifier;

final class LoginClickListener implements View.OnClickListener {
	final JTradeLogin login;

	LoginClickListener(JTradeLogin login)
	{
		this.login = login;
	}

	public final void onClick(View view)
	{
		MainCanvas.getSession().isConnected();
		login.loginInProgress = true;
		JTradeLogin.changeInputsEnabled(login, false); // 禁用用户名密码输入界面
		String id = login.accountInput.getText().toString();
		String pwd = login.passwordInput.getText().toString();
		int serverId = AppConfig.getInstance().serverConfig
				.serverId;

		String savedUser = AppConfig.getInstance().auth
				.savedUser;
		String savedSecret = AppConfig.getInstance().auth
				.savedSecret;

		// The mapping is inverted: a checked box sends 0 and an unchecked box sends 1.
		int isSave = login.autoSaveCheckBox.isChecked() ? 0 : 1;

		String[] params = new String[] { id, Crypto.encrypt(pwd),
				String.valueOf(isSave), String.valueOf(serverId), savedUser, savedSecret, login.verifyCodeInput.getText().toString(), login.pendingMessage, "0"
		};

		// Slot 8 is "1" only while CaptchaHandler has set loginPending.
		if (login.loginPending)
			params[8] = "1";
		else
			params[8] = "0";
		
		// The checks run in order: empty fields, then a missing captcha while one is pending, then
		// a space in the id or password. A failed check only posts status messages and does not
		// start the login.
		if (params[0].equals("") || params[1].equals(""))
		{
			StatusNotifier.sendText("帐号或密码不能为空！");
			StatusNotifier.sendTextWithType("帐号或密码不能为空！", 10003);
		} 
		else if(login.loginPending && params[6].equals(""))
		{
			// 显示消息
			StatusNotifier.sendText("请输入验证码");
			StatusNotifier.sendTextWithType("请输入验证码", 10003);
		}
		else if (id.contains(" ") || pwd.contains(" "))
		{
			StatusNotifier.sendTextWithType("您的客户号/密码不正确", 34840);
			StatusNotifier.sendTextWithType("您的客户号/密码不正确", 10003);
		}
		else
		{
			HomeFramework.instance.appHelper.initialized = true;
			HomeFramework.instance.appHelper
					.loginWithParams(params);

			AppConfig.getInstance().auth.savedUser = savedUser;
			AppConfig.getInstance().auth.savedSecret = savedSecret;

			int index = login.serverSpinner
					.getSelectedItemPosition();
			String server = login.configData.serverKeys[index];
			AppConfig.getInstance().auth.server = server;

			// The market connection is reconnected only when it is not set to skip and is not
			// already connected.
			if ((!HomeFramework.instance.stockManager.skipConnect)
					&& (HomeFramework.instance.stockManager.connected != true))
			{
				HomeFramework.instance.stockManager.connection
						.reconnect();
			}

			JTradeLogin.disableInputs(login);
			login.statusText.setText("正在验证帐号密码... ");
			login.backButton.setVisibility(View.VISIBLE);
			login.loginButton.setVisibility(View.GONE);
			login.reconnectPending = true;
		}
	}
}
