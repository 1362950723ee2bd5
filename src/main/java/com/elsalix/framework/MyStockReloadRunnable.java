/*
 * When run, calls loadPage with the page's current stockList.
 */
package com.elsalix.framework;

final class MyStockReloadRunnable implements Runnable {
	final GZMyStockPage page;

	MyStockReloadRunnable(GZMyStockPage gzmystockpage) {
		page = gzmystockpage;
	}

	public final void run() {
		page.loadPage(page.stockList);
	}
}
