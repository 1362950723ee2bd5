package com.elsalix.news.f10;

import com.elsalix.news.NewsItem;
import com.elsalix.news.NewsSubmitListener;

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
	}

}
