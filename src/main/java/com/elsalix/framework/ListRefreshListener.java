/*
 * Starts a new ListRefreshTask each time the scroll view reports a scroll change, since an
 * AsyncTask instance can execute only once.
 */
package com.elsalix.framework;

import com.gz.scrollview.ScrollEventCallback;

final class ListRefreshListener implements ScrollEventCallback {

	ListRefreshListener(TableActivity a) {
		activity = a;
	}

	final TableActivity activity;

	@Override
	public final void onScrollChanged() {
		ListRefreshTask listrefreshtask = new ListRefreshTask(this);
		Object aobj[] = new Void[0];
		listrefreshtask.execute(aobj);
	}
}
