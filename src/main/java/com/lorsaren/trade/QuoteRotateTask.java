/*
 * Timer task that alternates requests on successive runs while not paused: one run sends the
 * request for the account type, the next calls queryDealRecords, and so on. Exceptions are logged
 * together with the account type instead of being rethrown.
 */
package com.lorsaren.trade;

import android.util.Log;

import com.brilaria.connect.MainCanvas;

import java.util.TimerTask;

final class QuoteRotateTask extends TimerTask {
	private MainCanvas quote = null;
	private int accountType = 0;
	private boolean paused = false;
	private boolean toggle = true;

	public QuoteRotateTask(MainCanvas quote, int accountType) {
		this.quote = quote;
		// Out-of-range types fall back to 0, e.g. 2 or -1 become 0, so the switch in run only sees
		// 0 or 1.
		this.accountType = (accountType > 1 || accountType < 0) ? 0 : accountType;
	}

	public synchronized void resume() {
		paused = false;
	}

	@Override
	public void run() {
		try {
			if (!paused) {
				if (toggle) {
					switch (accountType) {
					case 0:
						quote.submitRecords();
						break;
					case 1:
						quote.queryStockList();
						break;
					default:
						break;
					}
				} else {
					quote.queryDealRecords();
				}
				toggle = !toggle;
			}
		} catch (Exception e) {
			// 出现异常时，记录账户类型和异常发生的原因
			Log.e("JQuoteRequest", "当前账户类型是：" + (accountType == 0 ? "客户" : (accountType == 1 ? "会员" : "未知")));
			Log.e("JQuoteRequest", "定时请求行情信息失败，原因是：" + e.toString(), e);
		}
	}
}
