/*
 * Handles a tap on a news row: it marks the row clicked, redraws the list and requests the full
 * item. StockDetailHandler then opens the reply in the content page.
 */
package com.elsalix.view;

import android.view.View;
import android.widget.AdapterView;

import com.melvirex.session.TradeSession;
import com.elsalix.news.NewsPagerActivity;
import com.welmefen.ClickThrottle;

/**
 * 新闻按钮ITEM点击事件监听器
 */
final class NewsItemClickListener implements AdapterView.OnItemClickListener {

	final StockDetailPage page;

	NewsItemClickListener(final StockDetailPage stockDetailPage) {
		this.page = stockDetailPage;
	}

	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Taps that ClickThrottle reports as rapid are ignored entirely.
		if (!ClickThrottle.isRapidClick()) {
			// A 1 here makes NewsTitleAdapter draw this row in the darker 0xFF575757 color.
			this.page.chartDataMatrix[this.page.selectedCategory][position] = 1;
			this.page.newsAdapter.refresh();
			// State 2 routes the coming reply to StockDetailHandler's branch that starts
			// NewsContentPagerActivity.
			NewsPagerActivity.loadState = 2;
			NewsPagerActivity.reloadPending = false;
			// Cleared first so that no subtitle or time from a previous item is carried over.
			this.page.paramsMap.clear();
			this.page.paramsMap.put("subTitle",
					NewsPagerActivity.currentData.items[position].date);
			this.page.paramsMap.put("time",
					NewsPagerActivity.currentData.items[position].time);
			TradeSession.getInstance().requestNews(false,
					NewsPagerActivity.currentData.items[position].open, 0,
					1000000);
		}
	}
}
