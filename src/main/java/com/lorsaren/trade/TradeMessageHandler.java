/*
 * Routes trade responses posted to the activity's handler. Each Message carries a
 * ResponseTradeData in obj and the request id in arg1, and the switch on that id passes the
 * response to a page or list or shows a success dialog whose button listener refreshes. A response
 * that no case claims is re-sent through StatusNotifier under its own response id.
 */
package com.lorsaren.trade;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brilaria.connect.MainCanvas;
import com.elsalix.widget.AlertDialogView;
import com.welmefen.TextUtils2;
import com.lorsaren.bacai.StatusNotifier;

final class TradeMessageHandler extends Handler {
	/**
	 * The dialogs and most pages come from activity, while this handler uses tradeActivity only
	 * for the refresh posts of request 512.
	 */
	final JTradeActivity activity;

	/**
	 * 交易Activity
	 */
	JTradeActivity tradeActivity = null;
	
	/**
	 * 交易消息处理器
	 * @param jTradeActivity
	 * @param jTradeActivity2
	 */
	public TradeMessageHandler(JTradeActivity jTradeActivity,JTradeActivity jTradeActivity2) {
		super();
		this.activity = jTradeActivity;
		tradeActivity = jTradeActivity2;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Each case sets this when it consumes the response; it stays false when a case that
		// compares ids finds them different.
		boolean dispatched = false;
		
		final ResponseTradeData rstObj = (ResponseTradeData) msg.obj;
		if (rstObj == null)
			return;
		
		final int tabPos = TradeView.getCurrentTab();
		final int rspFuncId = rstObj.getPosition();
		final int reqFuncId = msg.arg1;
		
		Log.d("TradeHandler", "发送类型：" + reqFuncId + " 响应类型：" + rspFuncId);
		
		switch (reqFuncId) {
		
		// Request 301 is always consumed, even on error. A dialog appears only when the error
		// number is "0" and the quote page holds no current entry; if an entry is held, it is
		// cleared instead. Tabs 18 and 19 get the title 下单成功！.
		case 301:
			String msgTitle = "操作成功！";
			dispatched = true;
			activity.tradeHallPage.getOrderPage().onEntrustFinished(true);
			if (tabPos == 18 || tabPos == 19) {
				msgTitle = "下单成功！";
			}
			if ("0".equals(rstObj.getErrorNo().trim())) {
				BaseOrderDialogHelper pos = activity.tradeHallPage.getQuotePage();
				if (pos.getCurrent() != null) {
					pos.clearCurrent();
					Log.d("JTradeActivity","请求反手建仓操作。");
				} else {
					activity.alertDialog = new AlertDialogView(activity);
					activity.alertDialog.setTitleText("提示");
					activity.alertDialog.setMessageText(msgTitle);
					activity.alertDialog.setCanceledOnTouchOutside(false);
					activity.alertDialog.setButton(2,"确定", new TradeResultConfirmListener(TradeMessageHandler.this, tabPos));

					activity.alertDialog.show();
				}
			}
			break;

		case 302:
			dispatched = true;
			String msgBody = "操作成功！";

			if ("0".equals(rstObj.getErrorNo().trim())) {
				if (activity.alertDialog != null) // 批量撤单时每单一个应答: 只留最新的提示, 其确定按钮关闭的正是它
					activity.alertDialog.dismiss();
				activity.alertDialog = new AlertDialogView(activity);
				activity.alertDialog.setTitleText("委托撤单");
				activity.alertDialog.setMessageText(msgBody);
				// The response id goes to the listener, which skips the position reload when the
				// id is 504.
				activity.alertDialog.setButton(2,"确定", new CancelOrderConfirmListener(TradeMessageHandler.this, rspFuncId));
				
				activity.alertDialog.show();
			}

			break;

		case 512:
			// This case runs only when the ids match. last_id, deal_records and a session
			// invalidate go to the session, and when new_deal is 1, the page for the current tab
			// (5, 6, 7, 11 or 13) is posted to the work handler.
			if (reqFuncId == rspFuncId) {
				dispatched = true;
				String lastId = rstObj.getValue("last_id", 0);
				int isNew = TextUtils2.parseIntSafe(rstObj.getValue("new_deal", 0));
				int records = TextUtils2.parseIntSafe(rstObj.getText("deal_records", 0));
				
				MainCanvas.getSession().setNickname(lastId);
				MainCanvas.getSession().invalidate();
				MainCanvas.getSession().setRetryCount(records);
				
				if (isNew == 1) {
					switch(tabPos) {
					case 5:
						JTradeActivity.workHandler.post(tradeActivity.tradeHallPage.getHoldPage());
						break;
					case 6:
						JTradeActivity.workHandler.post(tradeActivity.queryView.getOpenOrderView());
						break;
					case 7:
						JTradeActivity.workHandler.post(tradeActivity.tradeHallPage.getEntrustPage());
						break;
					case 11:
						JTradeActivity.workHandler.post(tradeActivity.queryView.getHistoryView());
						break;
					case 13:
						JTradeActivity.workHandler.post(tradeActivity.queryView.getSummaryView());
						break;
					}
				}
			}
			break;

		case 507:
		case 508:
			if (reqFuncId == rspFuncId) {
				dispatched = true;
				Log.d("TradeHandler",rstObj.toString());
				JTradeActivity.stockList.onResult(rstObj, 1);			
			}
			break;

		case 501:
			if (reqFuncId == rspFuncId) {
				dispatched = true;
				// The hall page receives a copy, and the entrust list receives the original
				// response.
				final ResponseTradeData og = rstObj.copy();
				final ResponseTradeData og101 = rstObj.copy();
				
				
				Log.e("JTradeActivity",rstObj.hashCode() + ":" + og.hashCode() + ":" + og101.hashCode());
				activity.tradeHallPage.onResult(og,501);
				if (activity.entrustListView != null) {
					activity.entrustListView.onResult(rstObj, 6);
				}
			}
			break;

		// Requests 502 and 504 are consumed even when the response id differs, and any list that
		// is still null is skipped.
		case 502:
			dispatched = true;
			if (activity.positionListView != null) {
				activity.positionListView.onResult(rstObj, 11);
			}
			
			break;

		case 503:
			if (reqFuncId == rspFuncId) {
				dispatched = true;
				// Tab 0 goes to the quote page, tab 24 to the order page, and any other tab to the
				// statement list.
				if (tabPos == 0) {
					activity.tradeHallPage.getQuotePage().onResult(rstObj,0);
				} else if (tabPos == 24) {
					activity.tradeHallPage.getOrderPage().onResult(rstObj, tabPos);
				} else {					
					activity.statementListView.onResult(rstObj, 13);
				}
			}
			break;
			
		case 504:
			dispatched = true;
			if (activity.historyListView != null) {
				activity.historyListView.onResult(rstObj, 12);
			}
			
			if (activity.entrustListView != null) {
				activity.entrustListView.onResult(rstObj,6);
			}
			
			break;

		case 505:
			if (reqFuncId == rspFuncId) {
				dispatched = true;
				activity.tradeHallPage.onResult(rstObj, 505);
			}
			break;

		// Request 602 shows its success dialog without checking the error number.
		case 602:
			dispatched = true;
			activity.alertDialog = new AlertDialogView(activity);
			activity.alertDialog.setTitleText("提示");
			activity.alertDialog.setMessageText("操作成功！");
			activity.alertDialog.setButton(2,"确定", new DismissAndRefreshListener(TradeMessageHandler.this));
			activity.alertDialog.show();		
			break;

		case 10002:
			activity.refreshData();
			dispatched = true;
			break;

		// Request 601 is consumed even on error, but its dialog appears only when the error number
		// is "0"; tabPos lets the button reload positions on tab 2.
		case 601:				
			if ("0".equals(rstObj.getErrorNo().trim())) {
				activity.alertDialog = new AlertDialogView(activity);
				activity.alertDialog.setTitleText("提示");
				activity.alertDialog.setMessageText("操作成功！");
				activity.alertDialog.setButton(2,"确定", new CloseDialogRefreshListener(TradeMessageHandler.this, tabPos));
				activity.alertDialog.show();
			}	
			dispatched = true;
			break;
			
			default:
				// Any other request is consumed only when the response carries the same id.
				if (rspFuncId == reqFuncId) {
					dispatched = true;
				}
		}
		
		if (!dispatched) {
			// Example: a response with id 503 arriving for request 501 is not matched, so it is
			// re-sent under 503.
			StatusNotifier.sendObject(rstObj, rspFuncId);
			Log.e("TradeHandler","请求码与转发类型不一致，重新转发。");
		}
	}
}
