/*
 * Asks the list's listener to load more news when the footer is tapped, ignoring taps the item's
 * throttle timer rejects and taps made while no listener is set.
 */
package com.elsalix.news;

import android.view.View;

final class FooterClickListener implements View.OnClickListener{

	final NewsItemView newsItem;
	FooterClickListener(NewsItemView v){
		this.newsItem=v;
	}
	@Override
	public void onClick(View v) {
		// 装载更多新闻
		if(!newsItem.clickThrottle.isThrottled() && newsItem.listener!=null)
			newsItem.listener.submitNewsList();
	}

}
