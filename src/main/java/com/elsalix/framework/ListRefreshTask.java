/*
 * Runs the activity's list refresh on the AsyncTask worker thread. After it finishes, it resets
 * the selection on the main thread.
 */
package com.elsalix.framework;

import android.os.AsyncTask;

final class ListRefreshTask extends AsyncTask {

	ListRefreshTask(ListRefreshListener listrefreshlistener) {
		listener = listrefreshlistener;
	}

	final ListRefreshListener listener;

	protected final Object doInBackground(Object aobj[]) {
		listener.activity.runListRefresh();
		return null;
	}

	protected final void onPostExecute(Object obj) {
		listener.activity.resetSelection();
	}

}
