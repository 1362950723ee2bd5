/*
 * Timer task that prints a line and asks the connection's MainCanvas to run queryModule each time
 * it fires; TradeConnection.startHeartbeat schedules it every 60 seconds.
 */
package com.brilaria.connect;

import java.util.TimerTask;

final class HeartbeatTask extends TimerTask {
	final TradeConnection tradeConnection;
	
	/**
	 * HeartbeatTask
	 * @param tradeConnection
	 */
	HeartbeatTask(TradeConnection tradeConnection) {
		this.tradeConnection = tradeConnection;
	}

	@Override
	public final void run() {
		System.out.println("发送交易心跳包：");
		tradeConnection.localicon.queryModule();
	}
}
