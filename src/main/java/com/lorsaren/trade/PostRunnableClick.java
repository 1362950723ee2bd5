/*
 * Dialog button listener that posts the activity's tradeHallPage, which is a Runnable, to the
 * shared UI handler.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class PostRunnableClick implements
		DialogInterface.OnClickListener {
	final JTradeActivity activity;
	PostRunnableClick(JTradeActivity a) {
		activity = a;
	}
	public final void onClick(DialogInterface dialog, int which) {
		JTradeActivity.uiHandler.post(activity.tradeHallPage);
	}
}
