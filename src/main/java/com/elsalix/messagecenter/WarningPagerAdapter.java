/*
 * Feeds a ViewPager from the owning page's pageViews array, so the array owns the pages and a slot
 * can stay null until its tab is first opened.
 */
package com.elsalix.messagecenter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class WarningPagerAdapter extends PagerAdapter
{
	final StockWarningPage page;

	WarningPagerAdapter(StockWarningPage stockwarningpage)
	{
		page = stockwarningpage;
	}

	@Override
	public final void destroyItem(View view, int i, Object obj)
	{
		((ViewPager)view).removeView(page.pageViews[i]);
	}

	@Override
	public final int getCount()
	{
		return page.pageViews.length;
	}

	@Override
	public final Object instantiateItem(View view, int i)
	{
		// A null slot is not added to the pager, but it is still returned as the page object.
		if(page.pageViews[i]!=null)
		{
			((ViewPager)view).addView(page.pageViews[i], 0);
		}
		return page.pageViews[i];
	}

	@Override
	public final boolean isViewFromObject(View view, Object obj)
	{
		return view == obj;
	}
}
