/*
 * Pager adapter that serves QuotationMainPage's pre-built pageViews array, one child-activity
 * decor view per position, adding and removing those same views instead of creating new ones.
 */
package com.elsalix.framework;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class MarketPagerAdapter extends PagerAdapter {
    final QuotationMainPage page;

    MarketPagerAdapter(QuotationMainPage page) {
        super();
        this.page = page;
    }

    @Override
    public final void destroyItem(View arg0, int arg1, Object arg2) {
        // Positions beyond the current array are ignored, since pageViews is replaced whenever the
        // page rebuilds.
        if (arg1 < page.pageViews.length)
            ((ViewPager) arg0).removeView(page.pageViews[arg1]);
    }

    @Override
    public final int getCount() {
        return page.pageViews.length;
    }

    @Override
    public final Object instantiateItem(View arg0, int arg1) {
        // A null entry is returned without being added to the pager.
        if (page.pageViews[arg1] != null)
            ((ViewPager) arg0).addView(page.pageViews[arg1], 0);
        return page.pageViews[arg1];
    }

    @Override
    public final boolean isViewFromObject(View arg0, Object arg1) {
        // Works because instantiateItem returns the page view itself as the page key.
        return arg0 == arg1;
    }
}
