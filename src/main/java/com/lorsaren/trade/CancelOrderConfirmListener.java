/*
 * Confirm button of the order-cancel result dialog: it switches the trade view to tab 10, runs the
 * order page, dismisses the activity's shared dialog and reloads orders.
 */
package com.lorsaren.trade;

import android.view.View;

final class CancelOrderConfirmListener implements View.OnClickListener {
	final TradeMessageHandler handler;
	private final int requestCode;

	/**
	 * 撤单完成后
	 * @param activity
	 * @param requestCode
	 */
	CancelOrderConfirmListener(TradeMessageHandler activity, int requestCode) {
		this.handler = activity;
		this.requestCode = requestCode;
	}

	@Override
	public final void onClick(View v) {
		TradeView.setCurrentTab(10);
		handler.activity.tradeHallPage.getOrderPage().run();
		handler.activity.alertDialog.dismiss();
		
		handler.activity.reloadOrders();
		
		// The code is the response id passed in by TradeMessageHandler, so a 504 response skips
		// the position reload.
		if (504 != requestCode) {
			handler.activity.reloadPositions();
		}
	}
}
