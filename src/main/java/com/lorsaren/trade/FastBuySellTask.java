/*
 * Acts on a buy or sell request handed over from the quote detail screen through StockDetailPage's
 * static market code and stock code, and is posted with a 50 ms delay from
 * TradeHallPage.bindAccountData. It normalizes the market code and accepts only the market given
 * by the fast_buy_market resource. It then selects the matching stock in the stock manager and
 * opens the order page in buy or sell mode, according to the activity's fast trade action.
 */
package com.lorsaren.trade;

import com.elsalix.view.StockDetailPage;
import com.lorsaren.xhdz.R;

/**
 * 获取定单快速买入与卖出操作
 *
 */
final class FastBuySellTask implements Runnable {//快速买入卖出
	
	final TradeHallPage page;
	
	FastBuySellTask(TradeHallPage tradehallpage){
		page = tradehallpage;
	}

	/**
	 * 从行情通过数据交易买卖按钮控制代码进行交易
	 */
	public void run() {
		if(StockDetailPage.stockMarketCode < 0){
			// Adds 2^16 to a negative code, which turns a signed 16-bit reading into its unsigned
			// form; for example -1 becomes 65535.
			StockDetailPage.stockMarketCode = (int)((Double.valueOf(Double.parseDouble(String.valueOf(StockDetailPage.stockMarketCode))))+(Math.pow(2D, 16D)));
		}
		// 只处理快速买卖对应的市场
		if(StockDetailPage.stockMarketCode != Integer.parseInt(page.activity.getResources().getString(R.string.fast_buy_market))){
			return;	
		}
		String[] productCodeArr = JTradeActivity.getStockManager().getStockCodes();
		String productCode = StockDetailPage.stockCode.trim();
		int index = -1;
		// The loop has no break, so when several codes match, the last one wins; matching trims
		// both sides and ignores case.
		for(int i=0;i<productCodeArr.length;i++){
			if(productCodeArr[i].trim().equalsIgnoreCase(productCode)){
				index = i;
			}
		}
		// This return and the market check above both leave stockMarketCode unchanged; only a run
		// that gets past them resets it at the end.
		if(index < 0){
			return;
		}
		JTradeActivity.getStockManager().setSelectedIndex(index);
		// A null or unrecognized action opens nothing, but the stock is still selected and the
		// market code is still reset.
		if(page.activity.getFastTradeAction() != null && page.activity.getFastTradeAction().equals("fastBuy")){
			TradeView.pageCounter = 0;
			if (page.orderPage == null)
				page.orderPage = new OpenOrderPage(page.activity, page.account);
			String title = page.activity.getString(R.string.trade_open_title);
			page.activity.showPage(page.orderPage.getView(), title,page.titleClickListener, page.orderPage); 
			page.orderPage.onResult(JTradeActivity.getStockManager().getCurrentStock(),0);
		}else if(page.activity.getFastTradeAction() != null && page.activity.getFastTradeAction().equals("fastSell")){
			// 1 marks the sell side; both branches pass type 0 to onResult.
			TradeView.pageCounter = 1;
			if (page.orderPage == null)
				page.orderPage = new OpenOrderPage(page.activity, page.account);
			String title = page.activity.getString(R.string.trade_open_title);
			page.activity.showPage(page.orderPage.getView(), title,page.titleClickListener, page.orderPage); 
			page.orderPage.onResult(JTradeActivity.getStockManager().getCurrentStock(),0);
		}
	
		StockDetailPage.stockMarketCode=0;
	}
}
