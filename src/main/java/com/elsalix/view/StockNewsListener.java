/*
 * Implements NewsMarker for the detail page, holding only a page reference and declaring no
 * methods of its own.
 */
package com.elsalix.view;

import com.elsalix.news.NewsMarker;

final class StockNewsListener implements NewsMarker {

	final StockDetailPage page;

	StockNewsListener(StockDetailPage stockDetailPage) {
		this.page = stockDetailPage;
	}

}
