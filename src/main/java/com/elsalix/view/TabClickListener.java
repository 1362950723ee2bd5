/*
 * Handles a tap on a news category tab. It selects the tab through the page and resets the shared
 * loading flags. It then loads the new category only if it differs from the previous one.
 */
package com.elsalix.view;

import android.view.View;
import android.widget.LinearLayout;

import com.melvirex.session.TradeSession;
import com.elsalix.news.NewsPagerActivity;

/**
 * 新闻分类按钮点击事件监听器
 */
final class TabClickListener implements View.OnClickListener {

	final StockDetailPage page;
	private final LinearLayout container;

	TabClickListener(StockDetailPage stockDetailPage, LinearLayout paramNewsBar) {
		this.page = stockDetailPage;
		// 点击要闻对应的NewsBar布局Container
		this.container = paramNewsBar;
	}

	public final void onClick(View view) {
		int index = page.selectCategoryTab(this.container);
		NewsPagerActivity.reloadPending = false;
		// State 1 makes StockDetailHandler treat the coming reply as a list to show or refresh.
		NewsPagerActivity.loadState = 1;
		if (this.page.selectedCategory != this.page.previousCategory) {
			// Index 2 is the fixed category built without list data, so it shows the reloaded
			// WebView and hides the list.
			if (index == 2) {
				this.page.webView.reload();
				this.page.webView.setVisibility(View.VISIBLE);
				this.page.newsList.setVisibility(View.GONE);
			} else {
				this.page.newsList.setVisibility(View.VISIBLE);
				if (this.page.webView != null)
					this.page.webView.setVisibility(View.GONE);
				// Any other category shows the list and requests news by the id stored in
				// klineData at the same index.
				TradeSession.getInstance().requestNews(false, StockDetailPage.klineData[index], 0,
						10);
			}
		}
	}

}
