/*
 * Timer task that asks the connection's MainCanvas to run queryTradeInfo each time it fires;
 * startRetry schedules it after one second and then every five seconds.
 */
package com.brilaria.connect;

import java.util.TimerTask;

/**
 *	重试询问TradeInfo
 */
final class RetryTask extends TimerTask {

	final TradeConnection tradeConnection;
	
	RetryTask(TradeConnection tradeConnection) {
		this.tradeConnection = tradeConnection;
	}

	@Override
	public final void run() {
		tradeConnection.localicon.queryTradeInfo();
	}
}
