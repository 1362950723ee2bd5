/*
 * Refreshes the owner's values, then schedules owner.delayedTask on the owner's handler three
 * seconds later.
 */
package com.lorsaren.trade;

final class InfoRefreshRunnable implements Runnable {
	final JTradeAccountInfo owner;

	InfoRefreshRunnable(JTradeAccountInfo info) {
		owner = info;
	}

	public final void run() {
		owner.refreshValues();
		owner.handler.postDelayed(owner.delayedTask, 3000L);
	}
}
