/*
 * Refreshes the page's data, then posts refresTimeTask on handler3 five seconds later. This
 * repeats while that task is this runnable.
 */
package com.elsalix.framework;

final class MyStockRefreshRunnable implements Runnable {

	MyStockRefreshRunnable(GZMyStockPage gzmystockpage) {
		page = gzmystockpage;
	}

	final GZMyStockPage page;

	public final void run() {
		page.refreshData();
		page.handler3.postDelayed(page.refresTimeTask, 5000L);
	}
}
