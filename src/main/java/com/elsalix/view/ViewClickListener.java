/*
 * Passes every click to the detail page's handleViewClick, which chooses the action for the
 * clicked view.
 */
package com.elsalix.view;

import android.view.View;

/**
 * 通用页面交互点击事件监听器
 */
final class ViewClickListener implements View.OnClickListener {

	final StockDetailPage page;

	ViewClickListener(StockDetailPage stockDetailPage) {
		this.page = stockDetailPage;
	}

	public final void onClick(View view) {
		this.page.handleViewClick(view);
	}

}
