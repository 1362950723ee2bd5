/*
 * Timer task that logs and calls TradeConnection.onStopped; rescheduleTimeout arms it 120 seconds
 * ahead, so it runs only if no later reschedule or cancel replaces that timer first.
 */
package com.brilaria.connect;

import android.util.Log;

import java.util.TimerTask;

final class ReconnectTask extends TimerTask {
	final TradeConnection tradeConnection;
	
	ReconnectTask(TradeConnection tradeConnection) {
		this.tradeConnection = tradeConnection;
	}

	@Override
	public final void run() {
			Log.e("ssssssssssss", "4444444444444444444");
			tradeConnection.onStopped();
	}
}
