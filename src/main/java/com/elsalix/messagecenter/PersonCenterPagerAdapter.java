/*
 * Pager adapter over the activity's pageViews array, where each page object is the View itself, so
 * isViewFromObject compares by identity.
 */
package com.elsalix.messagecenter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class PersonCenterPagerAdapter extends PagerAdapter {
    final PersonCenterMain activity;

    PersonCenterPagerAdapter(PersonCenterMain activity) {
        this.activity = activity;
    }
    
	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(activity.pageViews[position]);
	}

	@Override
	public final int getCount() {
		return activity.pageViews.length;
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		// A null slot is not added to the container but is still returned as the page object.
		if(activity.pageViews[position] != null)
		{
			((ViewPager) container).addView(activity.pageViews[position], 0);
		}
		
		return activity.pageViews[position];
	}

	@Override
	public final boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
