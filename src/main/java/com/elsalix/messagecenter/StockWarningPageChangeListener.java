/*
 * Keeps the stock warning page's category bar and currentPage in step with its ViewPager. On
 * selection, it clears every tab and maps index 0 and 1 to WarnNow and WarnHistory. It then
 * highlights the tab at that index and calls onResume on the list activity stored under that tag.
 * The scroll callbacks do nothing.
 */
package com.elsalix.messagecenter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.xhdz.R;

final class StockWarningPageChangeListener implements ViewPager.OnPageChangeListener {
    final StockWarningPage page;

    StockWarningPageChangeListener(StockWarningPage page) {
        this.page = page;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        
    }

    @Override
    public final void onPageScrolled(
            int index, float percent, int pixn) {
        
    }

    @Override
    public final void onPageSelected(int index) {
    	int childs = page.categoryBar.getChildCount();
    	for(int i=0;i<childs;i++)
    	{
    		LinearLayout tab = (LinearLayout) page.categoryBar.getChildAt(i);
    		TextView titleView = (TextView) tab.findViewById(R.id.category_text);
    		TextView lightBar = (TextView) tab.findViewById(R.id.height_light_bar);
    		titleView.setTextColor(Color.WHITE);
    		lightBar.setVisibility(View.INVISIBLE);
    	}
    	
        // Other indexes leave currentPage as it was, so the previously shown list is the one
        // resumed below.
        switch (index) {
            case 0: {
            	page.currentPage = "WarnNow";
                break;
            }
            case 1: {
            	page.currentPage = "WarnHistory";
                break;
            }
            default:{
            	break;
            }
        }
        View selectedLayout = page.categoryBar.getChildAt(index);
        // Null for an index past the bar's last tab, which leaves every tab cleared.
        if(selectedLayout != null)
        {
        	TextView cate = (TextView) selectedLayout.findViewById(R.id.category_text);
        	cate.setTextColor(page.getResources().getColor(R.color.hq_text_blue));
        	TextView height_light_bar = (TextView) selectedLayout.findViewById(R.id.height_light_bar);
        	height_light_bar.setVisibility(View.VISIBLE);
        }
        Activity activity = (Activity) page.pageActivities.get(page.currentPage);
    	if(activity != null && activity instanceof StockWarningListPage)
    	{
    		((StockWarningListPage) activity).onResume();
    	}
    }
}
