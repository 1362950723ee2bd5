/*
 * Runnable posted for list responses that carry no items; it hides loading and calls onRefreshed.
 */
package com.elsalix.news;

import com.elsalix.news.f10.F10;

/**
 * 
 * 通知主线程进行刷新状态更新
 * 
 */
final class NewsRefreshNotifier implements Runnable {
	final NewsDataPool pool;
	private final NewsCategory channel;

	NewsRefreshNotifier(final NewsDataPool pool, final NewsCategory channel) {
		this.pool = pool;
		this.channel = channel;
	}

	@Override
	public final void run() {
		F10.hideLoading();// 隐藏加载中。。。
		// NewsFetchThread posts this only after checking that the listener is non-null.
		this.pool.listener.onRefreshed();
	}
}
