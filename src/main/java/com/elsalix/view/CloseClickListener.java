/*
 * Closes the stock detail page by finishing its activity when the attached view is clicked.
 */
package com.elsalix.view;

import android.view.View;

/**
 * 关闭按钮的点击事件监听器
 */
final class CloseClickListener implements View.OnClickListener {

	final StockDetailPage page;

	CloseClickListener(StockDetailPage stockDetailPage) {
		this.page = stockDetailPage;
	}

	public final void onClick(View view) {
		this.page.finish();
	}

}
