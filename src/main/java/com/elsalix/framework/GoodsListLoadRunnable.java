/*
 * When run, resends the goods list request with the page's current sort column and sort order.
 */
package com.elsalix.framework;

final class GoodsListLoadRunnable implements Runnable {

	GoodsListLoadRunnable(HQGoodsListPage hqgoodslistpage) {
		page = hqgoodslistpage;
	}

	final HQGoodsListPage page;

	public final void run() {
		page.sendRequest(page.sortColumn, page.sortOrder);
	}
}
