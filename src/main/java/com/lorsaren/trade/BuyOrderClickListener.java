/*
 * Handles a tap on a quote row's buy area. It selects that row's stock code in the shared stock
 * manager, then shows the hall page's order page (creating it if absent) with pageCounter 0, fills
 * it from the current stock and records the open title on the page.
 */
package com.lorsaren.trade;

import android.view.View;

import com.lorsaren.xhdz.R;

final class BuyOrderClickListener implements View.OnClickListener {
	
	private final String code;
	final StockListAdapter adapter;

	BuyOrderClickListener(StockListAdapter stocklistadapter, String p_code){
		adapter = stocklistadapter;
		code = p_code;
	}
	
	public final void onClick(View v) {
		String title = null;
		JTradeActivity tradeActivity = null;
		// Selection is done before the order page is filled from getCurrentStock further down, so
		// that the page receives this row's stock.
		JTradeActivity.getStockManager().selectStock(code);
		tradeActivity = adapter.page.activity;
		// This 0, against 1 in SellOrderClickListener, is the only difference between the two
		// listeners.
		TradeView.pageCounter = 0;
		if (adapter.page.orderPage == null)
			adapter.page.orderPage = new OpenOrderPage(tradeActivity, adapter.page.account);
		title = adapter.page.activity.getString(R.string.trade_open_title);
		adapter.page.activity.showPage(adapter.page.orderPage.getView(), title,adapter.page.titleClickListener,adapter.page.orderPage); 
		adapter.page.orderPage.onResult(JTradeActivity.getStockManager().getCurrentStock(),0);
		adapter.page.orderPage.onEntrustFinished(true);
		adapter.page.title = title;
	}
}
