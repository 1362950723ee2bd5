/*
 * Timer task that asks the session to query trade info on each run unless its cancelled flag is
 * set.
 */
package com.lorsaren.trade;

import com.brilaria.connect.MainCanvas;

import java.util.TimerTask;

final class QuoteRequestTask extends TimerTask {
	private MainCanvas session;
	private boolean cancelled;

	QuoteRequestTask(MainCanvas session) {
		this.session = session;
	}

	@Override
	public void run() {
		// Catching every exception keeps the Timer thread alive for later scheduled runs.
		try {
			if (!cancelled)
				session.queryTradeInfo();
		} catch (Exception e) {		
		}
	}
}
