/*
 * Runnable that NewsFetchThread posts to the pool's handler for bulletin responses; if a listener
 * is set, it hides loading and hands over the article.
 */
package com.elsalix.news;

import com.elsalix.news.f10.F10;

/**
 * 
 * 通知主线程有新闻到来
 * 
 */
final class NewsArticleNotifier implements Runnable {
	final NewsDataPool pool;
	private final NewsContent brief;

	NewsArticleNotifier(final NewsDataPool pool, final NewsContent brief) {
		this.pool = pool;
		this.brief = brief;
	}

	@Override
	public final void run() {
		if (this.pool.listener != null) {
			F10.hideLoading();// 隐藏加载中。。。
			this.pool.listener.onArticleReceived(this.brief);
		}
	}
}
