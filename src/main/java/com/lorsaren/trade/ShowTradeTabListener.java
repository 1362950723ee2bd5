/*
 * Click on the trade tab: it hides the search button and shows the back button, and only if the
 * trade activity is the current tab, returns it to its main panel.
 */
package com.lorsaren.trade;

import android.view.View;

final class ShowTradeTabListener implements View.OnClickListener {
	final JTradeActivityGroup group;
	
	/**
	 * 下单交易Tab点击显示主面板
	 */
	ShowTradeTabListener(JTradeActivityGroup group) {
		this.group = group;
	}

	@Override
	public final void onClick(View v) {
		group.searchButton.setVisibility(View.INVISIBLE);
		group.backButton.setVisibility(View.VISIBLE);
		if (group.currentTab.equals("JTradeActivity")) {
			JTradeActivity view = ((JTradeActivity) group.localActivityManager.getActivity("JTradeActivity"));
			view.showMainPanel();
		}
	}
}
