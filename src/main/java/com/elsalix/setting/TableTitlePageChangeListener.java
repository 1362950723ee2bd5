/*
 * Keeps the tab strip in step with the pager. When a page is selected, the tab whose child index
 * equals the page position gets blue text and a visible highlight bar, and every other tab gets
 * white text and an invisible bar. Tabs are matched to pages only by child order in
 * page.tabLayout, so the tabs and pages must be in the same order. The scroll callbacks are empty.
 */
package com.elsalix.setting;

import android.graphics.Color;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.xhdz.R;

final class TableTitlePageChangeListener implements OnPageChangeListener{
	final TableTitleSettingPage page;
	TableTitlePageChangeListener(TableTitleSettingPage tableTitleSettingPage){
		super();
		this.page =tableTitleSettingPage;
	}

	public final void onPageScrollStateChanged(int state) {
	}

	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Every tab is restyled on each selection, so the one previously highlighted is reset without
	 * being tracked.
	 */
	public final void onPageSelected(int position) {
		int childCount = this.page.tabLayout.getChildCount();
		int index;
		for(index = 0; index < childCount; ++index) {
			LinearLayout child = (LinearLayout)this.page.tabLayout.getChildAt(index);
			TextView categoryText = (TextView)child.findViewById(R.id.category_text);
			TextView hightlightBar = (TextView)child.findViewById(R.id.height_light_bar);
			if(position == index) {
				categoryText.setTextColor(this.page.getResources().getColor(R.color.hq_text_blue));
				hightlightBar.setVisibility(View.VISIBLE);
			} else {
				categoryText.setTextColor(Color.WHITE);
				// INVISIBLE, unlike GONE, keeps the bar's space in the layout.
				hightlightBar.setVisibility(View.INVISIBLE);
			}
		}

	}
}
