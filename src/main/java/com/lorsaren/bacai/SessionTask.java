/*
 * Sends the stored userId, ssid and openId to RequestClient in the background, with mth set to 7
 * and openId under the WxCode key. It then reads the response and discards it, and nothing runs
 * after the task finishes.
 */
package com.lorsaren.bacai;

import android.os.AsyncTask;

import com.elsalix.client.RequestClient;
import com.welmefen.AppConfig;

import java.util.HashMap;

final class SessionTask extends AsyncTask<Object, Object, Object> {
	final JMain main;

	private SessionTask(JMain cntxt) {
		super();
		main = cntxt;
	}

	/**
	 * The byte argument is ignored; it only selects this package-visible constructor.
	 */
	SessionTask(JMain cntxt, byte unused) {
		this(cntxt);
	}

	private static String[] submitUserInfo() {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mth", "7");
		params.put("username", AppConfig.settings.dataStore.userId);
		params.put("ssid", AppConfig.settings.dataStore.ssid);
		params.put("WxCode", AppConfig.settings.dataStore.openId);

		// A failed send is swallowed, and getResponse is still called afterwards.
		try {
			RequestClient.getInstance().send(params);
		} catch (Exception e) {
		}
		RequestClient.getInstance().getResponse();
		return null;
	}

	@Override
	protected final Object doInBackground(Object... obj) {
		return submitUserInfo();
	}

	@Override
	protected final void onPostExecute(Object result) {
	}
}
