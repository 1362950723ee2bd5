/*
 * Opens the full news screen for the currently selected category, after first saving the current
 * news data on the page.
 */
package com.elsalix.view;

import android.content.Intent;
import android.view.View;

import com.elsalix.news.NewsPagerActivity;

/**
 * 打开要闻页面的监听器
 */
final class OpenNewsClickListener implements View.OnClickListener {
	final    StockDetailPage page;

	OpenNewsClickListener(StockDetailPage stockDetailPage) {
		this.page = stockDetailPage;
	}

	public final void onClick(View arg0) {
		Intent intent;
		// The data is kept on the page before leaving, because NewsPagerActivity.currentData is a
		// shared static field.
		page.newsSource = NewsPagerActivity.currentData;
		intent = new Intent(this.page, NewsPagerActivity.class);
		intent.putExtra("needTitle", true);
		// Passes the page's selected category index, along with a flag asking for a title.
		intent.putExtra("index", this.page.selectedCategory);
		this.page.startActivity(intent);
	}

}
