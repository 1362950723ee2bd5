/*
 * Switches the pager to a tapped category tab: the static helper highlights the tab and returns
 * its index, and the shared reload flag and page offset are reset before the page changes.
 */
package com.elsalix.news;

import android.view.View;
import android.widget.LinearLayout;

final class CategoryClickListener implements View.OnClickListener{

	private final LinearLayout layout ;
	final NewsPagerActivity activity;
	CategoryClickListener(NewsPagerActivity p,LinearLayout layout){
		this.activity=p;
		this.layout=layout;
	}

	@Override
	public void onClick(View v) {
		int index=NewsPagerActivity.selectCategoryTab(activity,layout);
		NewsPagerActivity.reloadPending = false;
		NewsPagerActivity.pageOffset = 20;
		activity.viewPager.setCurrentItem(index);
	}
}
