/*
 * Refresh button of the activity group: when the trade activity is the current tab, it is fetched
 * from the local activity manager and told to refresh.
 */
package com.lorsaren.trade;

import android.view.View;

final class TradeRefreshClickListener implements View.OnClickListener {
	final JTradeActivityGroup group;
	
	/**
	 * 刷新下单Tab数据
	 * @param group
	 */
	TradeRefreshClickListener(JTradeActivityGroup group) {
		this.group = group;
	}

	@Override
	public final void onClick(View v) {
		if (group.currentTab.equals("JTradeActivity")) {
			JTradeActivity view = ((JTradeActivity) group.localActivityManager.getActivity("JTradeActivity"));
			view.refresh();
		}
	}
}
