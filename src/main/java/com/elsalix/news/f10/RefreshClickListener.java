/*
 * Refresh button handler that resets the news view, then requests the current code again for
 * channel 0 through loadPage.
 */
package com.elsalix.news.f10;

import android.view.View;

final class RefreshClickListener implements
		android.view.View.OnClickListener {
	final NewsPage activity;

	RefreshClickListener(NewsPage activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		activity.newsView.reloadPage();
		activity.loadPage(activity.code);
	}

}
