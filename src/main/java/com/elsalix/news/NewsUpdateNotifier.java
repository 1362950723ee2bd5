/*
 * Runnable that NewsFetchThread posts after merging a page into an existing channel; it hides
 * loading and passes the new page and the merged channel to onChannelUpdated.
 */
package com.elsalix.news;

import com.elsalix.news.f10.F10;

/**
 * 通知主线程进行更新。
 */
final class NewsUpdateNotifier implements Runnable {
	final NewsDataPool pool;
	private final NewsCategory news;
	private final NewsCategory channel;

	NewsUpdateNotifier(final NewsDataPool pool, final NewsCategory news,
			final NewsCategory channel) {
		this.pool = pool;
		this.news = news;
		this.channel = channel;
	}

	@Override
	public final void run() {
		F10.hideLoading();// 隐藏加载中。。。
		this.pool.listener.onChannelUpdated(this.news, this.channel);
	}
}
