/*
 * Back-button click handler for a NewsPage that closes either the open detail view or the whole
 * page.
 */
package com.elsalix.news.f10;

import android.view.View;

final class BackButtonListener implements android.view.View.OnClickListener {
	final NewsPage activity;

	BackButtonListener(NewsPage activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		// If news content is shown, close it.
		if (activity.newsType != -1){
			
			activity.finish();
			
		}else{
			
			// closeDetail returning false means no detail was open, so the list page itself is
			// finished.
			if (!activity.newsView.closeDetail()) {
				
				activity.finish();
				
			}
		
		}
	}

}
