/*
 * Handles the back action: in web mode it steps back through the WebView history while any exists,
 * otherwise it closes the activity.
 */
package com.elsalix.news;

import android.view.View;

final class BackClickListener implements View.OnClickListener{

	final NewsPagerActivity ac;
	BackClickListener(NewsPagerActivity ac){
		this.ac=ac;
	}
	@Override
	public void onClick(View v) {
		if(ac.webMode&&ac.webFragment.getWebView().canGoBack()){
			ac.webFragment.getWebView().goBack();
		}else{
			ac.finish();
		}
	}
	

}
