/*
 * Refresh button of the activity group: only when the news tab is current, it starts the rotate
 * animation on the button and asks the hosted NewsPagerActivity to request its data again.
 */
package com.lorsaren.trade;

import android.view.View;

import com.elsalix.news.NewsPagerActivity;

final class ShowNewsTabListener implements View.OnClickListener {
	final JTradeActivityGroup group;
	
	/**
	 * 刷新新闻
	 */
	ShowNewsTabListener(JTradeActivityGroup group) {
		this.group = group;
	}

	@Override
	public final void onClick(View v) {
		if (group.currentTab.equals("NewsPagerActivity")) {
			group.refreshButton.startAnimation(group.rotateAnimation);
			NewsPagerActivity zixun = ((NewsPagerActivity) group.localActivityManager.getActivity("NewsPagerActivity"));
			zixun.requestData();
		}
	}
}
