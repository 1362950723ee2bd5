/*
 * Handles taps on a news row. It ignores rapid repeat taps, marks the row as read and stores the
 * item's date and time as subTitle and time in the fragment's extras. It then requests the article
 * by its open value through TradeSession and redraws the list.
 */
package com.elsalix.news;

import android.view.View;
import android.widget.AdapterView;

import com.welmefen.ClickThrottle;
import com.melvirex.session.TradeSession;

/**
 * 
 * 咨询列表单元项点击事件响应。
 * 
 */
final class NewsItemClickListener2 implements android.widget.AdapterView.OnItemClickListener {

	final NewsFragment fragment;

	NewsItemClickListener2(NewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView paramAdapterView, View paramView, int position,
			long paramLong) {
		if (ClickThrottle.isRapidClick()) {
			return;
		}
		this.fragment.itemCounts[position] = 1;
		NewsPagerActivity.loadState = 2;
		NewsPagerActivity.reloadPending = false;
		this.fragment.extras.clear();
		this.fragment.extras.put("subTitle", this.fragment.data.items[position].date);
		this.fragment.extras.put("time", this.fragment.data.items[position].time);

		TradeSession.getInstance().requestArticleById(false,
				this.fragment.data.items[position].open, 0, 1000000);

		this.fragment.adapter.refreshData();
		// Recording the id in the static loadedIds set dims this item in NewsFragmentAdapter even
		// where itemCounts is not set.
		NewsPagerActivity.loadedIds.add(this.fragment.data.items[position].open);
	}
}
