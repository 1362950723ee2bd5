/*
 * Passes NewsItemView requests on to loading. List reloads go through loadPage with the current
 * code. Article requests show the loading indicator, tag the item with the pool's language id and
 * ask TradeSession for the article.
 */
package com.elsalix.news.f10;

import com.elsalix.news.NewsItem;
import com.elsalix.news.NewsSubmitListener;
import com.melvirex.session.TradeSession;

final class ReloadListener implements NewsSubmitListener {

	final NewsPage activity;

	ReloadListener(NewsPage activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void submitNewsList() {
		activity.loadPage(activity.code);
	}

	@Override
	public final void submitArticle(NewsItem item) {
		// 加载中。。。
		F10.showLoading();

		// 设置新闻语言
		item.setType(String.valueOf(activity.dataPool.getLanguageId()));
		// 提交请求
		TradeSession.getInstance().requestArticle(item);
	}

}
