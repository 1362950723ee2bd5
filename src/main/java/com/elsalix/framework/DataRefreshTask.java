/*
 * Runs the activity's data refresh on the AsyncTask worker thread. Once that returns, it clears
 * the selection on the main thread.
 */
package com.elsalix.framework;

import android.os.AsyncTask;

final class DataRefreshTask extends AsyncTask {

	DataRefreshTask(DataRefreshListener datarefreshlistener) {
		listener = datarefreshlistener;
	}

	final DataRefreshListener listener;

	protected final Object doInBackground(Object aobj[]) {
		listener.activity.runDataRefresh();
		return null;
	}

	protected final void onPostExecute(Object obj) {
		listener.activity.clearSelection();
	}

}
