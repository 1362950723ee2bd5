/*
 * Confirm button of the result dialog for request 301: it switches to tab 10, runs the order page,
 * dismisses the dialog and shows a page chosen by the tab stored when the dialog was created.
 */
package com.lorsaren.trade;

import android.view.View;

final class TradeResultConfirmListener implements View.OnClickListener {
	final TradeMessageHandler handler;
	private final int requestCode;

	/**
	 * 操作结果确认
	 * @param activity
	 * @param tabPos
	 */
	TradeResultConfirmListener(TradeMessageHandler activity, int tabPos) {
		this.handler = activity;
		requestCode = tabPos;
	}

	@Override
	public final void onClick(View v) {
		TradeView.setCurrentTab(10);
		handler.activity.tradeHallPage.getOrderPage().run();
		handler.activity.alertDialog.dismiss();
		// Tab 19 shows page 2 and any other tab shows page 0; both paths clear isSubmitting and
		// set the static needReload.
		switch (requestCode) {

		case 19:
			JTradeActivity.pageIndex = 2;

			handler.activity.showPage(JTradeActivity.pageIndex);
			handler.activity.isSubmitting = false;
			JTradeActivity.needReload = true;
			break;
		default:
			JTradeActivity.pageIndex = 0;
			handler.activity.showPage(JTradeActivity.pageIndex);
			handler.activity.isSubmitting = false;
			JTradeActivity.needReload = true;
			break;
		}
	}
}
