/*
 * Sends list and article requests for a NewsItemView through TradeSession, first showing loading
 * and stamping the request with the pool's language id.
 */
package com.elsalix.news;

import com.elsalix.news.f10.F10;
import com.melvirex.session.TradeSession;

/**
 * 
 * 简讯数据请求及提交器
 * 
 */
final class NewsSubmitter implements NewsSubmitListener {
	final NewsItemView host;

	NewsSubmitter(NewsItemView host) {
		this.host = host;
	}

	/**
	 * The byte marker is ignored; this constructor behaves like the single-argument one.
	 */
	NewsSubmitter(NewsItemView host, byte marker) {
		this(host);
	}

	@Override
	public final void submitNewsList() {
		final NewsDataPool pool = this.host.dataSource;
		final NewsCategory page = this.host.getPage();
		// 加载中。。。
		F10.showLoading();

		// 设置页面语言
		page.setType(String.valueOf(pool.getLanguageId()));
		// 提交请求
		TradeSession.getInstance().requestNewsList(page);
	}

	@Override
	public final void submitArticle(final NewsItem news) {
		final NewsDataPool dataSource = this.host.dataSource;
		// 加载中。。。
		F10.showLoading();

		// 设置新闻语言
		news.setType(String.valueOf(dataSource.getLanguageId()));
		// 提交请求
		TradeSession.getInstance().requestArticle(news);
	}
}
