/*
 * Click listener that switches to the quote list: it hides the hint layout, shows the main layout,
 * enters list mode, shows the tabs, selects the current index and unchecks the trade tab.
 */
package com.lorsaren.trade;

import android.view.View;

final class ShowQuoteTabClick implements View.OnClickListener {
	final JTradeActivity activity;
	ShowQuoteTabClick(JTradeActivity a) {
		activity = a;
	}
	public final void onClick(View v) {
		activity.hintLayout.setVisibility(View.GONE);
		activity.mainLayout.setVisibility(View.VISIBLE);
		// listMode true is what lets TradeHandler act on tab-switch messages.
		JTradeActivity.listMode = true;
		JTradeActivity.showTabs();
		activity.selectTab(JTradeActivity.currentIndex); // 跳转到选中的tab对应的行情页面
		// 取消交易tab的选中状态
		activity.tradeTab.setChecked(false);
	}
}
