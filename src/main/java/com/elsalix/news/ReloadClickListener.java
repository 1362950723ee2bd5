/*
 * Triggers the activity's data request when the reload control is tapped.
 */
package com.elsalix.news;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener{

	final NewsPagerActivity activity;
	ReloadClickListener(NewsPagerActivity p){
		this.activity=p;
	}
	@Override
	public void onClick(View arg0) {
		activity.requestData();
	}

}
