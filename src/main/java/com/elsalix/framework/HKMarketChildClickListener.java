/*
 * Handles a tap on a stock under an open market group. It highlights the row, copies the group's
 * records into the shared quote state and commits them. It then stops the parent page's refresh
 * and opens StockDetailPage.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.welmefen.ClickThrottle;
import com.stock.protocol.SpriteRecord;
import com.elsalix.view.StockDetailPage;

final class HKMarketChildClickListener implements
		ExpandableListView.OnChildClickListener {

	HKMarketChildClickListener(HKMarketPage hkmarketpage) {
		page = hkmarketpage;
	}

	final HKMarketPage page;

	public final boolean onChildClick(ExpandableListView expandablelistview,
			View view, int i, int j, long l) {
		if (ClickThrottle.isRapidClick()) {
			return false;
		}

		page.adapter.setSelectedChild(j);
		// selectedIndex is one-based: tapping the third child (j is 2) stores 3.
		page.quoteService.quoteState.selectedIndex = j + 1;
		int k = ((SpriteRecord[]) page.childQuotes.get(i)).length;
		page.quoteService.quoteState.detailQuotes = new SpriteRecord[k];
		SpriteRecord aphostatemessage[] = (SpriteRecord[]) page.childQuotes
				.get(i);
		for (int i1 = 0; i1 < k; i1++) {

			// Each slot gets a new SpriteRecord filled by assignFrom, so detailQuotes holds its
			// own objects rather than the page's.
			page.quoteService.quoteState.detailQuotes[i1] = new SpriteRecord();
			page.quoteService.quoteState.detailQuotes[i1].assignFrom(aphostatemessage[i1]);
		}

		// getParent() must be a QuotationMainPage, or the cast on the next line throws.
		page.quoteService.commitQuoteList();
		((QuotationMainPage) page.getParent()).stopRefresh();
		Intent intent = new Intent(page, StockDetailPage.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		page.startActivity(intent);
		// Returning false leaves the list's own child-click handling in place.
		return false;
	}
}
