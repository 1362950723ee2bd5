/*
 * Dialog button listener tied to one JTradeActivity; unlike the plain cancel listeners, its click
 * also updates the activity.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class DialogCancelRefreshClick implements DialogInterface.OnClickListener {
	final JTradeActivity activity;
	DialogCancelRefreshClick(JTradeActivity a) {
		activity = a;
	}

	// 关闭dialog后刷新账户页面
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		activity.refreshView();
	}
}
