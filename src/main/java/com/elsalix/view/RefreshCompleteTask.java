/*
 * Animates the refresh header from its current top margin down to 0, then sets the view's state to
 * 2.
 */
package com.elsalix.view;

import android.os.AsyncTask;

final class RefreshCompleteTask extends AsyncTask {
	final RefreshableView refreshView;

	RefreshCompleteTask(RefreshableView refreshableView) {
		this.refreshView = refreshableView;
	}

	protected final Object doInBackground(final Object... arg0) {
		if (this.refreshView.headerLayoutParams == null) {
			return null;
		}

		{
			int startMargin;
			startMargin = this.refreshView.headerLayoutParams.topMargin;
			// The margin drops in steps of 20 with a pause between each. For example, a margin of
			// 55 publishes 35 and 15, then the loop stops.
			while (true) {
				startMargin = startMargin - 20;
				if (startMargin <= 0) {
					break;
				}
				this.publishProgress(new Integer[] { startMargin });
				RefreshableView.sleepThread();
			}

			// Set before the final progress post, so the last updateHeader call at margin 0 sees
			// state 2.
			this.refreshView.state = 2;

			this.publishProgress(new Integer[] { 0 });

			if (this.refreshView.refreshListener != null) {
				
			}
		}
		return null;
	}

	protected final void onProgressUpdate(final Object... statusInfo) {
		if (this.refreshView.headerLayoutParams == null) {
			return;
		}

		// The cast works because publishProgress is always given an Integer array.
		Integer[] status = (Integer[]) statusInfo;

		// The header is updated before the new margin is applied to its layout.
		this.refreshView.updateHeader();
		this.refreshView.headerLayoutParams.topMargin = status[0];
		
		this.refreshView.header.setLayoutParams(this.refreshView.headerLayoutParams);
	}

}
