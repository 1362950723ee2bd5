/*
 * Handler that moves the highlighted quote tab by one step in response to messages, or refreshes
 * data for message 10002. A step only happens while list mode is on, nothing is loading and
 * switchPending is set; a handled attempt clears the flag, so each request moves at most one tab.
 */
package com.lorsaren.trade;

import android.os.Handler;
import android.os.Message;

import com.lorsaren.xhdz.R;

// 按消息切换当前选中的行情tab
public final class TradeHandler extends Handler {
	final JTradeActivity activity;
	public TradeHandler(JTradeActivity a) {
		activity = a;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		synchronized (this) {
			int codeHC = msg.arg1;

			if (msg.arg1 == 10002) {
				activity.refreshData();
				return;
			}

			// A load in progress drops the pending switch instead of deferring it.
			if (activity.isLoading()) {
				JTradeActivity.switchPending = false;
				return;
			}

			if (!JTradeActivity.listMode)
				return;
			if (JTradeActivity.switchPending) {
				JTradeActivity.lastIndex = JTradeActivity.currentIndex;
				JTradeActivity.switchPending = false;
				// arg1 1 moves left and 2 moves right; e.g. with 5 titles and currentIndex 4, code
				// 2 returns early, leaving lastIndex 4 and the highlight unchanged.
				if (codeHC == 1) {
					if (JTradeActivity.currentIndex - 1 < 0)
						return;
					JTradeActivity.currentIndex = JTradeActivity.currentIndex - 1;
				} else if (codeHC == 2) {
					if (JTradeActivity.currentIndex + 1 > activity.tabTitles.length - 1)
						return;
					JTradeActivity.currentIndex = JTradeActivity.currentIndex + 1;
				}
				// Any other arg1 keeps the index but still repaints the highlight and sets
				// selectedTab.
				for (int i = 0; i < activity.tabViews.length; i++) {
					if (i == JTradeActivity.currentIndex) {
						activity.tabViews[i].setTextColor(activity.getResources().getColor(R.color.white));
						activity.tabViews[i].setBackgroundColor(activity.getResources()
								.getColor(R.color.select_blue));
						activity.selectedTab = i;
					} else {
						activity.tabViews[i].setTextColor(activity.getResources().getColor(R.color.select_blue));
						activity.tabViews[i].setBackgroundColor(0);
					}
				}
			}
		}
	}
}
