/*
 * Runnable that passes code 999 to the activity's handleCode each time it runs.
 */
package com.lorsaren.trade;

final class DelayedReloadRunnable implements Runnable {
	final JTradeActivity activity;
	DelayedReloadRunnable(JTradeActivity a) {
		activity = a;
	}
	public final void run() {
		activity.handleCode(999);
	}
}
