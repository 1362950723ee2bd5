/*
 * Timer task that keeps requesting the mid code while the session's account code equals "0", and
 * cancels itself on the first run where the code is anything else.
 */
package com.lorsaren.trade;

import android.util.Log;

import com.brilaria.connect.LoginInfo;
import com.brilaria.connect.MainCanvas;

import java.util.TimerTask;

final class OtherIdPollTask extends TimerTask {
	final JTradeActivity activity;
	OtherIdPollTask(JTradeActivity a) {
		activity = a;
	}
	public final void run() {
		LoginInfo session = MainCanvas.getSession();
		if ("0".equals(session.getAccountCode())) {
			activity.tradeManager.queryMidCode();
			Log.d("JTradeActivity", "--------定时请求other_id-------");
		} else {
			this.cancel();
			Log.d("JTradeActivity", "--------关闭定时请求other_id-------");
		}
	}
}
