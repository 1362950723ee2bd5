/*
 * Dialog button listener that acts only when built with code 2: it reloads the tab, then posts
 * tradeHallPage to the shared UI handler; other codes make the click do nothing.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class PostRunnableOnCodeClick implements
		DialogInterface.OnClickListener {
	final JTradeActivity activity;
	private final int code;
	PostRunnableOnCodeClick(JTradeActivity a, int c) {
		activity = a;
		code = c;
	}
	public final void onClick(DialogInterface dialog, int which) {
		if (code == 2) {
			activity.reloadTab();
			JTradeActivity.uiHandler.post(activity.tradeHallPage);
		}
	}
}
