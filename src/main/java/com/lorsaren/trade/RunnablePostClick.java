/*
 * Click listener that posts the task given at construction to the shared UI handler on every
 * click.
 */
package com.lorsaren.trade;

import android.view.View;

final class RunnablePostClick implements View.OnClickListener {
	final JTradeActivity activity;
	private final Runnable task;
	RunnablePostClick(JTradeActivity a, Runnable r) {
		activity = a;
		task = r;
	}
	public final void onClick(View v) {
		JTradeActivity.uiHandler.post(task);
	}
}
