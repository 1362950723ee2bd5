/*
 * Runnable posted by NewsFetchThread for notice-type responses; if a listener is set, it hides
 * loading and passes the ErrorInfo to onNoticeReceived.
 */
package com.elsalix.news;

import com.elsalix.news.f10.F10;

/**
 * 新闻通知回调
 */
final class NewsNoticeNotifier implements Runnable {
	final NewsDataPool pool;
	private final ErrorInfo notice;

	NewsNoticeNotifier(final NewsDataPool pool, final ErrorInfo notice) {
		this.pool = pool;
		this.notice = notice;
	}

	@Override
	public final void run() {
		if (this.pool.listener != null) {
			F10.hideLoading();// 隐藏加载中。。。
			this.pool.listener.onNoticeReceived(this.notice);
		}
	}
}
