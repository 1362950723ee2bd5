/*
 * Keeps a list of StockInfo and a selected index, filled through the Callback interface. onResult
 * type 1 merges quote rows into entries matched by code, ignoring case, and offers unmatched rows
 * to addStock; any other type loads full item rows. addStock rejects duplicate codes and blank
 * codes or names. A quote row always leaves the name blank, so a quote for an item not yet listed
 * is not added. selectNext and selectPrevious wrap around, and currentStock returns a blank
 * StockInfo when the index is past the end.
 */
package com.brilaria.connect;

import com.welmefen.TextUtils2;
import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.trade.Callback;
import com.lorsaren.trade.ResponseTradeData;

import java.util.ArrayList;

public final class StockList implements Callback {
	/**
	 * Holds StockInfo elements; getStocks hands out this same list.
	 */
	public ArrayList	 stocks;
	private int selectedIndex;

	public StockList() {
		this.stocks = new ArrayList();
		this.selectedIndex = 0;
	}

	private synchronized void loadAll(ResponseTradeData response) {
		int rows = response.getRowCount();
		for (int i = 0; i < rows; i++) {
			StockInfo info = new StockInfo();
			info.loadFrom(response, i);
			this.addStock(info);	
		}
	}
	
	/**
	 * 添加商品，代码重复或代码、名称为空时不添加
	 * @param newInfo
	 * @return
	 */
	private boolean addStock(StockInfo newInfo) {
		if (newInfo != null) {
			int size = stocks.size();
			boolean isDuplicate = false;
			for (int i = 0; i < size; i++) {
				// Matching ignores case; a blank code or name is rejected even when no match is
				// found.
				if (((StockInfo) stocks.get(i)).stockCode.equalsIgnoreCase(newInfo.stockCode)) {
					isDuplicate = true;
					break;
				}
			}
			if ("".equals(newInfo.stockCode.trim()) || "".equals(newInfo.stockName.trim())) {
				isDuplicate = true;
			}
			if (isDuplicate)
				;
			else
				return stocks.add(newInfo);
		} 
		return false;
	}
	
	private StockInfo currentStock() {
		// Locks the class object, a different lock from the instance monitor that loadAll holds.
		synchronized (StockList.class) {
		    int size = stocks.size();
			if (selectedIndex < size)
				return (StockInfo) stocks.get(selectedIndex);
		}
		return new StockInfo();		
	}
	
	/**
	 * 
	 * @param code
	 * @return
	 */
	public final String getStockName(String code) {
		int size = stocks.size();
		for (int i = 0; i < size; i++) {
			StockInfo temp = (StockInfo) stocks.get(i);
			if (temp.stockCode.equalsIgnoreCase(code)) {
				return temp.stockName;
			}
		}
		return "";
	}

	public final void clear() {
		stocks.clear();
	}
	
	/**
	 * 
	 * @param selectedIndex
	 */
	public final void setSelectedIndex(int selectedIndex) {
		int size = stocks.size();
		// An out-of-range index is ignored and the selection stays as it was.
		if (selectedIndex < 0 || selectedIndex >= size) {
				
		} else
			this.selectedIndex = selectedIndex;
	}
	
	@Override
	public final void onResult(Object result, int type) {
		if (result != null) {
			ResponseTradeData tradeData = (ResponseTradeData) result;
			switch (type) {
				case 1:
					// 更新行情数据
					int infoSize = TextUtils2.parseIntSafe(MainCanvas.getSession().getUserId());
					int rowSize = tradeData.getRowCount();
					int stockSize = this.stocks.size();
					StockInfo stockInfo = null;
					for (int row = 0; row < rowSize; row++) {
						String stockCode = tradeData.getValue("stock_code", row);
						int index = -1;
						// stockSize was read before the row loop, so items appended during this
						// call are not searched again.
						for (int i = 0; i < stockSize; i++) {
							if (stockCode
									.equalsIgnoreCase(((StockInfo) this.stocks
											.get(i)).stockCode)) {
								index = i;
								break;
							}
						}
						if (index == -1) {
							// The first unmatched row starts from a new StockInfo, and later ones
							// copy the previous object, which keeps only its entrust limits.
							stockInfo = stockInfo == null ? new StockInfo(): stockInfo.copyInfo();
							stockInfo.loadQuote(tradeData, row, infoSize);
							this.addStock(stockInfo);
						} else {
							stockInfo = (StockInfo) this.stocks.get(index);
							stockInfo.loadQuote(tradeData, row, infoSize);
						}
					}
					stockInfo = this.currentStock();
					// Posts message 34817 once after all rows are merged.
					StatusNotifier.sendMessage(34817);

					break;
				default:
					// 加载所有数据
					this.loadAll(tradeData);

			}
		}
	}	
	/**
	 * 
	 * @param code
	 * @return
	 */
	public final StockInfo findStock(String code) {
		int size = stocks.size();
		for (int i = 0; i < size; i++) {
			StockInfo info = (StockInfo) stocks.get(i);
			if (info.stockCode.equalsIgnoreCase(code)) {
				return info;
			}
		}
		return null;
	}
	
	public final String[] getStockCodes() {
		int size = stocks.size();
		String codes[] = new String[size];
		for (int i = 0; i < size; i++)
			codes[i] = ((StockInfo) stocks.get(i)).stockCode;
		return codes;
	}
	
	/**
	 * 
	 * @param code
	 */
	public final void selectStock(String code) {
		int size = stocks.size();
		for (int i = 0; i < size; i++) {
			// Unlike the other lookups, this comparison is case-sensitive; with no match the
			// selection is unchanged.
			if (((StockInfo) stocks.get(i)).stockCode.equals(code)) {
				selectedIndex = i;
				break;
			}
		}

	}

	public final String[] getStockNames() {
		int size = stocks.size();
		String names[] = new String[size];
		for (int i = 0; i < size; i++){
			names[i] = ((StockInfo) stocks.get(i)).stockName;
		}
		return names;
	}

	public final void selectNext() {
		selectedIndex ++;
		if (selectedIndex >= stocks.size()) {
			selectedIndex = 0;
		}

	}

	public final void selectPrevious() {
		selectedIndex --;
		// Stepping back from 0 wraps to the last index, or stays at 0 for an empty list.
		if (selectedIndex < 0)
			selectedIndex = Math.max(stocks.size() - 1, 0);

	}

	public final StockInfo getCurrentStock() {
		return currentStock();
	}
	/**
	 * getStocks
	 * @return 
	 */
	public final ArrayList getStocks() {
		return this.stocks;
	}
	
}
