package com.elsalix.framework;

final class MyStockRefreshRunnable implements Runnable {

	MyStockRefreshRunnable(GZMyStockPage gzmystockpage) {
		page = gzmystockpage;
	}

	final GZMyStockPage page;

	public final void run() {
		page.refreshQuotes();
		page.refreshHandler.postDelayed(page.refreshTask, 5000L);
	}
}
