/*
 * Click handler attached to one tab of QuotationMainPage's category bar. It repaints every tab so
 * that only the clicked one has blue text and a visible highlight bar, and the others are white
 * with hidden bars. It then switches the ViewPager to that tab's position.
 */
package com.elsalix.framework;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.xhdz.R;

final class CategoryClickListener implements View.OnClickListener {
    final QuotationMainPage page;
    private final LinearLayout categoryLayout;

    CategoryClickListener(QuotationMainPage page, LinearLayout categoryLayout) {
        this.page = page;
        this.categoryLayout = categoryLayout;
    }

    @Override
    public final void onClick(View v) {
        int p = 0;
        // Stays -1 if the captured layout is not among the bar's current children, and that -1 is
        // passed unchanged to setCurrentItem.
        int index = -1;
        p = page.categoryBar.getChildCount();
        for (int i = 0; i < p; i++) {
            LinearLayout linearLayout = (LinearLayout) page.categoryBar.getChildAt(i);
            TextView categoryText = (TextView) linearLayout.findViewById(R.id.category_text);
            TextView lightBar = (TextView) linearLayout.findViewById(R.id.height_light_bar);
            // Matching is by the exact layout instance captured at construction. Tab position i is
            // used as the pager index, which relies on buildCategoryBar adding tabs in the same
            // order initPages creates pages.
            if (linearLayout == this.categoryLayout) {
                index = i;
                categoryText.setTextColor(page.getResources().getColor(R.color.hq_text_blue));
                lightBar.setVisibility(View.VISIBLE);
            } else {
                categoryText.setTextColor(Color.WHITE);
                lightBar.setVisibility(View.INVISIBLE);
            }
        }
        page.viewPager.setCurrentItem(index);
    }
}
