/*
 * Variant of NewsPage embedded in a group, with its header hidden, whose callback renders a short
 * preview list instead of the NewsItemView.
 */
package com.elsalix.news.f10;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.elsalix.news.NewsCategory;
import com.elsalix.news.NewsDataListener;

public class NewsPageInGroup extends NewsPage {

	@Override
	protected final void onMessage(Message msg) {
		super.onMessage(msg);
	}

	@Override
	protected final void onDataChanged(NewsCategory category, String newCode) {
		// Clears the new-item count and marks the initial load done before sending the same
		// request NewsPage would send.
		category.clearNewCount();
		category.setInitialLoaded();
		if (!this.code.equals(newCode)) {
			this.code = newCode;
		}

		dataPool.sendNews(category.getType(), this.code, category);
	}

	@Override
	protected final NewsDataListener createCallback() {
		return new GroupPageCallback(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.header.setVisibility(View.GONE);
	}

}
