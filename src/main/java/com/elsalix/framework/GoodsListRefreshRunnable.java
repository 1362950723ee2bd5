/*
 * Resends the goods list request with the current sort, then posts page.refreshTask on handler4
 * five seconds later. This repeats every five seconds while that task is this runnable.
 */
package com.elsalix.framework;

final class GoodsListRefreshRunnable implements Runnable {

	GoodsListRefreshRunnable(HQGoodsListPage hqgoodslistpage) {
		page = hqgoodslistpage;
	}

	final HQGoodsListPage page;

	public final void run() {
		page.sendRequest(page.sortColumn, page.sortOrder);
		page.handler4.postDelayed(page.refreshTask, 5000L);
	}
}
