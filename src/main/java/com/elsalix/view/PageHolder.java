/*
 * Holds only a reference to the stock detail page and has no behavior.
 */
package com.elsalix.view;

final class PageHolder {

	final       StockDetailPage page;

	PageHolder(StockDetailPage stockDetailPage) {
		this.page = stockDetailPage;
	}
}
