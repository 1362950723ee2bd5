/*
 * Keeps QuotationMainPage's category bar and active child page in step with ViewPager swipes. When
 * a page is selected, onPageSelected highlights the matching tab and scrolls the bar toward it. It
 * then stops the page's refresh timer, records the new id in currentPageId and resumes that child
 * activity. A market page is also refreshed. The scroll and drag callbacks are empty.
 */
package com.elsalix.framework;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.xhdz.R;

final class MarketPageChangeListener implements ViewPager.OnPageChangeListener {
    final QuotationMainPage page;

    MarketPageChangeListener(QuotationMainPage page) {
        this.page = page;
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public final void onPageSelected(int arg0) {
        int numberPage = page.categoryBar.getChildCount();
        for (int i = 0; i < numberPage; i++) {
            LinearLayout linearLayout = (LinearLayout) page.categoryBar.getChildAt(i);
            TextView categoryText = (TextView) linearLayout
                    .findViewById(R.id.category_text);

            TextView lightBar = (TextView) linearLayout
                    .findViewById(R.id.height_light_bar);//高亮条
            if (arg0 == i) {
                categoryText
                        .setTextColor(page.getResources().getColor(R.color.hq_text_blue));
                lightBar.setVisibility(View.VISIBLE);
                // Brings the previous tab to the left edge, since all tabs share one width; e.g. a
                // tab with left 1085 and width 350 scrolls to x 735. HorizontalScrollView clamps
                // negative values for the first tab to 0.
                page.categoryScroll.scrollTo(
                        linearLayout.getLeft() - linearLayout.getWidth(), 0);
            } else {
                categoryText.setTextColor(Color.WHITE);
                lightBar.setVisibility(View.INVISIBLE);
            }
        }
        // Cancels the 5 s timer and the my-stock page's pending handler callback before the new
        // page is resumed; nothing in this listener restarts the timer.
        page.stopRefresh();
        String CurrentPageId = (String) page.pageIds.get(arg0);
        // Only the id "GZMyStockPage" takes the my-stock branch. Every other id is cast to
        // HKMarketPage, matching the "HKMarketPage" plus market name ids that initPages builds.
        if (((String) page.pageIds.get(arg0)).equals("GZMyStockPage")) {
            page.currentPageId = "GZMyStockPage";
            GZMyStockPage myStockPage = (GZMyStockPage) page.activityManager.getActivity(page.currentPageId);
            myStockPage.onResume();
        } else {
            page.currentPageId = CurrentPageId;
            HKMarketPage hkMarketPage = (HKMarketPage) page.activityManager.getActivity(CurrentPageId);
            hkMarketPage.onResume();
            hkMarketPage.refresh();
        }
        Log.e("--------", page.currentPageId);
    }
}
