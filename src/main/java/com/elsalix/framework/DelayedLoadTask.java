/*
 * Calls prepareDelayedLoad on the main thread, then runs runDelayedLoad and a five-second sleep on
 * a worker thread. It then tells the vertical scroll view the refresh is complete, back on the
 * main thread.
 */
package com.elsalix.framework;

import android.os.AsyncTask;

final class DelayedLoadTask extends AsyncTask {

	DelayedLoadTask(DelayedLoadListener delayedloadlistener) {
		listener = delayedloadlistener;
	}

	final DelayedLoadListener listener;

	private Void doWork() {
		listener.activity.runDelayedLoad();
		try {
			// The sleep keeps the refresh state up for at least five seconds after the load. An
			// interrupt only prints the trace, and the task still completes.
			Thread.sleep(5000L);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return null;
	}

	protected final Object doInBackground(Object aobj[]) {
		return doWork();
	}

	protected final void onPostExecute(Object obj) {
		listener.activity.verticalScrollView.onRefreshComplete();
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		listener.activity.prepareDelayedLoad();
	}
}
