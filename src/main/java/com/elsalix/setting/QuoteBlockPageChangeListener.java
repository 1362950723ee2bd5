/*
 * Page-change callbacks for the quote block setting page's pager. All three callbacks are empty,
 * so scrolling or selecting a page triggers nothing here, and the stored page is not read by these
 * methods.
 */
package com.elsalix.setting;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class QuoteBlockPageChangeListener implements OnPageChangeListener{
	final QuoteBlockSettingPage page;

	QuoteBlockPageChangeListener(QuoteBlockSettingPage page){
		super();
		this.page = page;
	}

	public final void onPageScrollStateChanged(int state) {
	}

	public final void onPageScrolled(int position, float positionOffset,
                                     int positionOffsetPixels) {
	}

	public final void onPageSelected(int selectedIndex) {
	}
}
