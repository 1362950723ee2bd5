/*
 * Starts a fresh DelayedLoadTask whenever the scroll view reports a scroll start, so each pull
 * gets its own prepare, load and completion cycle.
 */
package com.elsalix.framework;

import com.gz.scrollview.ScrollStateCallback;

final class DelayedLoadListener implements ScrollStateCallback {

	DelayedLoadListener(TableActivity a) {
		activity = a;
	}

	final TableActivity activity;

	@Override
	public final void onScrollStarted() {
		DelayedLoadTask delayedloadtask = new DelayedLoadTask(this);
		Object aobj[] = new Void[0];
		delayedloadtask.execute(aobj);
	}
}
