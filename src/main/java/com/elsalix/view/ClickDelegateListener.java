/*
 * Forwards every click it receives to the detail page's handleViewClick, so a single page method
 * decides what each view does.
 */
package com.elsalix.view;

import android.view.View;

/**
 * 点击事件代理类
 */
final class ClickDelegateListener implements View.OnClickListener {

	final StockDetailPage page;

	ClickDelegateListener(StockDetailPage stockDetailPage) {
		this.page = stockDetailPage;
	}

	public final void onClick(View view) {
		this.page.handleViewClick(view);
	}
}
