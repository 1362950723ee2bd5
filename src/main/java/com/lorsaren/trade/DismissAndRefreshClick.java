/*
 * View click listener that dismisses the activity's current dialog, then refreshes the activity's
 * view.
 */
package com.lorsaren.trade;

import android.view.View;

final class DismissAndRefreshClick implements View.OnClickListener {
	final JTradeActivity activity;
	DismissAndRefreshClick(JTradeActivity a) {
		activity = a;
	}
	public final void onClick(View v) {
		activity.dialog.dismiss();
		activity.refreshView();
	}
}
