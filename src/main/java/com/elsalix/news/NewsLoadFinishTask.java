/*
 * Runnable that calls finishRefresh on the fragment's refresh view, ending its refresh state.
 */
package com.elsalix.news;

/**
 * 列表刷新完成回调。
 */
final class NewsLoadFinishTask implements java.lang.Runnable {
	final NewsFragment fragment;

	NewsLoadFinishTask(NewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		this.fragment.refreshView.finishRefresh();
	}
}
