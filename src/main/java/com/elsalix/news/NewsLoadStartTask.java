/*
 * Runnable that calls startRefresh on the fragment's refresh view, entering its refresh state.
 */
package com.elsalix.news;

/**
 * 列表刷新开始回调。
 */
final class NewsLoadStartTask implements java.lang.Runnable {
	final NewsFragment fragment;

	NewsLoadStartTask(NewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		this.fragment.refreshView.startRefresh();
	}
}
