/*
 * Highlights the tab at a given index in the push message page's category bar. When the bar has
 * more than three tabs, it also scrolls the bar sideways so the selected tab sits where the third
 * tab is.
 */
package com.elsalix.messagecenter;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.xhdz.R;

final class PushMsgCategoryUpdater extends CategoryBarUpdater {
    final PushMsgPage page;

    PushMsgCategoryUpdater(PushMsgPage page) {
        this.page = page;
    }

	@Override
	public final void updateCategory(int index)
	{
		final int childs = page.categoryLayout.getChildCount();
    	for(int i=0;i<childs;i++)
    	{
    		LinearLayout tab = (LinearLayout) page.categoryLayout.getChildAt(i);
    		TextView titleView = (TextView) tab.findViewById(R.id.category_text);
    		TextView lightBar = (TextView) tab.findViewById(R.id.height_light_bar);
    		titleView.setTextColor(Color.WHITE);
    		lightBar.setVisibility(View.INVISIBLE);
    	}
    	
        // An index outside the bar gives null here, which leaves all tabs cleared and the bar
        // unscrolled.
        View selectedLayout = page.categoryLayout.getChildAt(index);
        if(selectedLayout != null)
        {
        	TextView cate = (TextView) selectedLayout.findViewById(R.id.category_text);
        	cate.setTextColor(page.getResources().getColor(R.color.hq_text_blue));
        	TextView height_light_bar = (TextView) selectedLayout.findViewById(R.id.height_light_bar);
        	height_light_bar.setVisibility(View.VISIBLE);
        	// scroll the bar so the selected tab lines up with the third one
        	if(childs > 3)
        	{
        		int leftPad = 0;
        		if(index>1)
        		{
        			selectedLayout = page.categoryLayout.getChildAt(index);
            		leftPad = selectedLayout.getLeft();
        		}
        		View third = page.categoryLayout.getChildAt(2);
        		int justLeft = third.getLeft();
        		// The scroll distance is the selected tab's left edge minus the third tab's. For
        		// example, index 4 at left 600 with the third tab at 300 scrolls 300 px right. For
        		// index 0 or 1, leftPad stays 0, so the bar scrolls left by the third tab's
        		// offset.
        		page.scrollView.smoothScrollBy(leftPad - justLeft, 0);
        	}
        }
	}
}
