/*
 * Closes the guide with the right push animation once the current page index passes the last
 * child; with three pages, that is when getCurrentPage returns more than 2.
 */
package com.lorsaren.bacai.system;

import com.lorsaren.bacai.OnPageEndListener;

final class NewGuideScrollListener implements OnPageEndListener {

final NewGuideActivity activity ;
	
	NewGuideScrollListener(NewGuideActivity activity) {
		this.activity = activity ;
	}
	@Override
	public final void onPageEnd(int index) {
		if(activity.scrollView.getCurrentPage() > activity.scrollView.getChildCount()-1){
			activity.finish();
			activity.pushRightAnimation();
		}
	}

}
