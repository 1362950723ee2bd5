/*
 * Slides the refresh header up to its hidden margin on a background thread. It then pins the
 * header there and sets the view's state to 3.
 */
package com.elsalix.view;

import android.os.AsyncTask;

final class ScrollBackTask extends AsyncTask
{
	final RefreshableView refreshView;
	
	ScrollBackTask(RefreshableView view)
	{
		this.refreshView = view;
	}
	
	protected final Object doInBackground(Object... arg0)
	{
		if(this.refreshView.headerLayoutParams == null)
		{
			// Without layout params there is nothing to animate, and onPostExecute returns early
			// as well.
			return 0;
		}
		
		int margin = this.refreshView.headerLayoutParams.topMargin;
		while (true)
		{
			margin = margin - 20;
			// For example, starting from 30 with hiddenMargin -60, it publishes 10, -10, -30 and
			// -50, then stops when the next step reaches -70.
			if (margin <= this.refreshView.hiddenMargin)
			{
				break;
			}
			this.publishProgress( new Integer[] { margin } );
			 
			RefreshableView.sleepThread();
			
		}
		// Returning the exact hidden margin lets the final step land on it, however the 20-pixel
		// steps divide the distance.
		return this.refreshView.hiddenMargin;
	}



	protected final void onProgressUpdate(Object ... statusInfo)
	{	Integer[] status = (Integer[]) statusInfo;
		if(this.refreshView.headerLayoutParams == null)
		{
			return;
		}
		
		// Each published margin is applied on the UI thread, where changing the header's layout is
		// allowed.
		this.refreshView.headerLayoutParams.topMargin = status[0];
		this.refreshView.header.setLayoutParams(this.refreshView.headerLayoutParams);
	}
	
	protected final void onPostExecute(Object margin)
	{
		Integer topMargin = (Integer)margin;
		if(this.refreshView.headerLayoutParams == null)
		{
			return;
		}
		
		this.refreshView.headerLayoutParams.topMargin = topMargin;
		this.refreshView.header.setLayoutParams(this.refreshView.headerLayoutParams);
		this.refreshView.state = 3;
	}
	
	
}
