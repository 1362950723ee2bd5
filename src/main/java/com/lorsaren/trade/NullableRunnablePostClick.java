/*
 * Click listener that posts its task to the shared UI handler, and does nothing when the task is
 * null.
 */
package com.lorsaren.trade;

import android.view.View;

final class NullableRunnablePostClick implements View.OnClickListener {
	final JTradeActivity activity;
	private final Runnable task;
	NullableRunnablePostClick(JTradeActivity a, Runnable r) {
		activity = a;
		task = r;
	}
	public final void onClick(View v) {
		if (task != null)
			JTradeActivity.uiHandler.post(task);
	}
}
