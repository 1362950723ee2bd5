/*
 * When run, resends the goods list request using the page's current sort column and sort order.
 */
package com.elsalix.framework;

final class GoodsListReloadRunnable implements Runnable {

	GoodsListReloadRunnable(HQGoodsListPage hqgoodslistpage) {
		page = hqgoodslistpage;
	}

	final HQGoodsListPage page;

	public final void run() {
		page.sendRequest(page.sortColumn, page.sortOrder);
	}
}
