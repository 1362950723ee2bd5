/*
 * Confirm button of a success dialog: it dismisses the activity's shared dialog and, only when the
 * stored tab position is 2, reloads positions and queues the hold page on the work handler.
 */
package com.lorsaren.trade;

import android.view.View;

final class CloseDialogRefreshListener implements View.OnClickListener {

	final TradeMessageHandler handler;
	private final int action;
	
	/**
	 * 关闭弹出框后执行刷新
	 * @param activity
	 * @param tabPos
	 */
	CloseDialogRefreshListener(TradeMessageHandler activity, int tabPos) {
		this.handler = activity;
		this.action = tabPos;
	}
	
	@Override
	public final void onClick(View v) {
		handler.activity.alertDialog.dismiss();
		if (2 == action) {
			handler.activity.reloadPositions();
			JTradeActivity.workHandler.post(handler.activity.tradeHallPage.getHoldPage());
		}
	}

}
