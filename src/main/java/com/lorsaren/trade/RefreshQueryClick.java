/*
 * Click listener that brings back the trade hall page through showPage, with the same call that
 * QueryRefreshClick makes.
 */
package com.lorsaren.trade;

import android.view.View;

final class RefreshQueryClick implements View.OnClickListener {
	final JTradeActivity activity;
	RefreshQueryClick(JTradeActivity a) {
		activity = a;
	}
	public final void onClick(View v) {
		activity.showPage(activity.tradeHallPage.getView(),
						activity.tradeHallPage);
	}
}
