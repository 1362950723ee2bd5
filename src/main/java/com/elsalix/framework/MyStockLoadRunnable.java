/*
 * When run, calls loadPage with the page's current stockList.
 */
package com.elsalix.framework;

final class MyStockLoadRunnable implements Runnable {

	MyStockLoadRunnable(GZMyStockPage gzmystockpage) {
		page = gzmystockpage;
	}

	final GZMyStockPage page;

	public final void run() {
		page.loadPage(page.stockList);
	}
}
