package com.lorsaren.trade;

final class InfoRefreshRunnable implements Runnable {
	final JTradeAccountInfo owner;

	InfoRefreshRunnable(JTradeAccountInfo info) {
		owner = info;
	}

	public final void run() {
		JTradeAccountInfo.access$600(owner);
		owner.handler.postDelayed(owner.delayedTask, 3000L);
	}
}
