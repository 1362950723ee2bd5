/*
 * Click handler for the wider back area around the back button, with the same
 * close-detail-or-finish rule as BackButtonListener and NewsPage.onKeyDown.
 */
package com.elsalix.news.f10;

import android.view.View;

/**
 * 返回区域点击事件侦听器：只有当点击“返回”区域按钮时，才会执行下面OnClick处理代码。 
 * 
 */
final class BackLayoutListener implements android.view.View.OnClickListener {
	final NewsPage activity;

	BackLayoutListener(NewsPage activity) {
		super();
		this.activity = activity;
	}
	
	//下面的onClick与BackButtonListener中的onClick代码一样。
	@Override
	public final void onClick(View arg0) {
		// If news content is shown, close it.
		if (activity.newsType != -1){
			
			// A newsType other than -1 means the page was opened for one article, so there is no
			// list to fall back to.
			activity.finish();
			
		}else{
			
			if (!activity.newsView.closeDetail()) {
				
				activity.finish();
				
			}
		
		}
	}

}
