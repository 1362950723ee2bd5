/*
 * Serves the views in page.pageViews to a ViewPager, one page per array slot. Each view is its own
 * page key, so isViewFromObject is an identity check.
 */
package com.elsalix.setting;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class TableTitlePagerAdapter extends PagerAdapter {
	final TableTitleSettingPage page;

	TableTitlePagerAdapter(final TableTitleSettingPage titleSettingPage) {
		super();
		page = titleSettingPage;
	}

	/**
	 * Removes the view at the same array slot that instantiateItem added.
	 */
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(this.page.pageViews[position]);
	}

	public int getCount() {
		return page.pageViews==null? 0 : page.pageViews.length;
	}

	public Object instantiateItem(View container, int position) {
		// A null slot is not added to the pager but is still returned as that page's key.
		if (page.pageViews[position] != null) {
			((ViewPager) container).addView(page.pageViews[position], 0);
		}

		return page.pageViews[position];
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object ? true : false;
	}
}
