/*
 * Click listener for the buy and sell layouts that shows the hall page's order page, creating it
 * if absent. It passes null with type 1 for the sell layout and type 0 for the buy layout.
 */
package com.lorsaren.trade;

import android.view.View;

import com.lorsaren.xhdz.R;

final class OrderLayoutClickListener implements View.OnClickListener{

	final TradeHallPage page;

	public final void onClick(View v) {
		int id = v.getId();
		String title = null;
		JTradeActivity tradeActivity = page.activity;
		title = page.activity.getString(R.string.trade_open_title);
		// The title is stored before the switch, so a click on any other view id still changes
		// page.title.
		page.title = title;
		switch (id) {
		case R.id.sell_layout:
			if (page.orderPage == null)
				page.orderPage = new OpenOrderPage(tradeActivity, page.account);
			tradeActivity.showPage(page.orderPage.getView(), title, page.titleClickListener, page.orderPage);
			// Unlike the row listeners, this selects no stock and leaves pageCounter untouched;
			// the side travels only in the type argument.
			page.orderPage.onResult(null, 1);
			break;

		case R.id.buy_layout:
			if (page.orderPage == null)
				page.orderPage = new OpenOrderPage(tradeActivity, page.account);
			tradeActivity.showPage(page.orderPage.getView(), title, page.titleClickListener, page.orderPage);
			page.orderPage.onResult(null, 0);
			break;

		default:
			break;
		}
	}

	OrderLayoutClickListener(TradeHallPage tradehallpage){
		page = tradehallpage;
	}
}
