/*
 * Confirm button of a success dialog: it dismisses the activity's shared dialog, then posts the
 * hold page as a Runnable to the static work handler so the holdings refresh.
 */
package com.lorsaren.trade;

import android.view.View;

final class DismissAndRefreshListener implements View.OnClickListener {
	final TradeMessageHandler handler;

	/**
	 * 关闭弹出框后刷新
	 * @param handler
	 */
	DismissAndRefreshListener(TradeMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(View v) {
		handler.activity.alertDialog.dismiss();
		JTradeActivity.workHandler.post(handler.activity.tradeHallPage.getHoldPage());
	}
}
