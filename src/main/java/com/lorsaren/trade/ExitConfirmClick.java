/*
 * Dialog button listener that cancels the dialog, clears the shared selection, records an event,
 * resets trading state and reloads the tab, in that order.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class ExitConfirmClick implements DialogInterface.OnClickListener {
	final JTradeActivity activity;
	ExitConfirmClick(JTradeActivity a) {
		activity = a;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		JTradeActivity.resetSelection();
		MTAStat.addEvent(999); // 用户操作记录
		activity.resetTrade();
		activity.reloadTab();
	}
}
