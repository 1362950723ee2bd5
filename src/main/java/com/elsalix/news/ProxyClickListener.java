/*
 * Forwards a click to the back button layout, so both views run the same back handling.
 */
package com.elsalix.news;

import android.view.View;

final class ProxyClickListener implements View.OnClickListener{

	final NewsPagerActivity activity;
	ProxyClickListener(NewsPagerActivity pg){
		this.activity=pg;
	}
	@Override
	public void onClick(View v) {
		activity.backButtonLayout.performClick();
	}
}
