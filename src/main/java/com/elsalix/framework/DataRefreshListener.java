/*
 * Starts a new DataRefreshTask each time the scroll view reports a finished scroll, since an
 * AsyncTask instance can execute only once.
 */
package com.elsalix.framework;

import com.gz.scrollview.ScrollCallback;

final class DataRefreshListener implements ScrollCallback {

	DataRefreshListener(TableActivity a) {
		activity = a;
	}

	final TableActivity activity;

	@Override
	public final void onScrollFinished() {
		DataRefreshTask datarefreshtask = new DataRefreshTask(this);
		Object aobj[] = new Void[0];
		datarefreshtask.execute(aobj);
	}
}
