/*
 * Pager adapter that serves the views already built in QuoteBlockSettingPage.pageViews and uses
 * each view itself as its page key, so adding, removing and matching pages all go through that
 * shared array.
 */
package com.elsalix.setting;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class QuoteBlockPagerAdapter extends PagerAdapter {
	final QuoteBlockSettingPage page;

	QuoteBlockPagerAdapter(QuoteBlockSettingPage page) {
		this.page = page;
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(this.page.pageViews[position]);
	}

	@Override
	public final int getCount() {
		// If the pageViews array is not built yet, the pager shows zero pages instead of failing.
		return this.page.pageViews == null ? 0 : this.page.pageViews.length;
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		if (this.page.pageViews[position] != null) {
			((ViewPager) container).addView(this.page.pageViews[position], 0);
		}
		return this.page.pageViews[position];
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the view itself as the key.
		return view == object;
	}
}
