/*
 * Opens the detail page for one of up to three quote cells on the market page. The tapped cell's
 * id picks a one-based index, and the page's quotes are copied into the shared quote state. The
 * chosen quote becomes both the current and the selected quote before StockDetailPage starts.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.view.View;

import com.welmefen.ClickThrottle;
import com.stock.protocol.SpriteRecord;
import com.elsalix.view.StockDetailPage;
import com.lorsaren.xhdz.R;

final class HKMarketItemClickListener implements View.OnClickListener {

	HKMarketItemClickListener(HKMarketPage hkmarketpage) {
		page = hkmarketpage;
	}

	final HKMarketPage page;

	public final void onClick(View view) {
		if (ClickThrottle.isRapidClick()) {
			return;
		}

		// Ids other than the three cells leave selectedIndex at whatever value it held before.
		switch (view.getId()) {
		case R.id.layout_left:
			page.quoteService.quoteState.selectedIndex = 1;
			break;
		case R.id.layout_midel:
			page.quoteService.quoteState.selectedIndex = 2;
			break;
		case R.id.layout_right:
			page.quoteService.quoteState.selectedIndex = 3;
			break;
		default:
			break;
		}
		if (page.quotes != null) {
			// Both arrays always get three slots. With only two quotes, slot 2 stays null.
			page.quoteService.quoteState.pageQuotes = new SpriteRecord[3];
			page.quoteService.quoteState.detailQuotes = new SpriteRecord[3];
			for (int i = 0; i < 3 && i < page.quotes.length; i++) {
				page.quoteService.quoteState.pageQuotes[i] = new SpriteRecord();
				page.quoteService.quoteState.pageQuotes[i].assignFrom(page.quotes[i]);
				page.quoteService.quoteState.detailQuotes[i] = new SpriteRecord();
				page.quoteService.quoteState.detailQuotes[i].assignFrom(page.quotes[i]);
			}

			// Tapping the right cell (index 3) when there are two quotes returns here, after the
			// copies but without navigating.
			if (page.quoteService.quoteState.selectedIndex > page.quotes.length)
				return;
			// currentQuote is created on first use, but selectedQuote must already be non-null.
			if (page.quoteService.currentQuote == null)
				page.quoteService.currentQuote = new SpriteRecord();
			page.quoteService.currentQuote
					.assignFrom(page.quotes[page.quoteService.quoteState.selectedIndex - 1]);
			page.quoteService.selectedQuote.assignFrom(
					page.quotes[page.quoteService.quoteState.selectedIndex - 1]);
			// The cast on the next line requires the parent to be a QuotationMainPage.
			page.quoteService.commitQuoteList();
			((QuotationMainPage) page.getParent()).stopRefresh();
			Intent intent = new Intent(page, StockDetailPage.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			page.startActivity(intent);
			return;
		}
	}
}
