/*
 * Handles a click on one tab. It restyles every tab in page.tabLayout: blue text and a visible bar
 * for the tab this listener was built with, white text and a hidden bar for the rest. It then
 * moves the pager to that tab's child index.
 */
package com.elsalix.setting;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.xhdz.R;

final class TableTitleTabClickListener implements View.OnClickListener{
	final TableTitleSettingPage page;

	/**
	 * The tab this listener belongs to, matched against the children by reference.
	 */
	private final LinearLayout childTabLayout;


TableTitleTabClickListener(TableTitleSettingPage titleSettingPage, LinearLayout childTabLayout) {
	super();
	this.page = titleSettingPage;
	this.childTabLayout = childTabLayout;
}

public void onClick(View view) {
	// Stays -1 unless the stored tab is found among the current children.
	int focusViewIndex = -1;
	int childCount = this.page.tabLayout.getChildCount();
	int i;
	for(i = 0; i < childCount; ++i) {
		LinearLayout child = (LinearLayout)this.page.tabLayout.getChildAt(i);
		TextView categoryText = (TextView)child.findViewById(R.id.category_text);
		TextView hightlightBar = (TextView)child.findViewById(R.id.height_light_bar);
		if(child == this.childTabLayout) {
			categoryText.setTextColor(this.page.getResources().getColor(R.color.hq_text_blue));
			hightlightBar.setVisibility(View.VISIBLE);
			focusViewIndex = i;
		} else {
			categoryText.setTextColor(Color.WHITE);
			hightlightBar.setVisibility(View.INVISIBLE);
		}
	}
	// The pager index is the tab's child index, so tab and page order must match.
	this.page.viewPager.setCurrentItem(focusViewIndex);
}
}
