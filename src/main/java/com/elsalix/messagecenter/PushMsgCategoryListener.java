/*
 * Handles a tap on one tab of the push message page's category bar. It highlights only the tapped
 * tab, clears the rest, and moves the view pager to that tab's index.
 */
package com.elsalix.messagecenter;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.xhdz.R;

final class PushMsgCategoryListener implements View.OnClickListener {
    final PushMsgPage page;
    private final LinearLayout category;

    PushMsgCategoryListener(PushMsgPage page,LinearLayout category) {
        this.page = page;
        this.category = category;
    }

    @Override
    public final void onClick(View v) {
        final int childs = page.categoryLayout.getChildCount();
    	// Stays -1 when the tapped view is not found in categoryLayout, and that -1 is then passed
    	// to setCurrentItem.
    	int index = -1;
    	for(int i=0;i<childs;i++)
    	{
    		LinearLayout tab = (LinearLayout) page.categoryLayout.getChildAt(i);
    		TextView titleView = (TextView) tab.findViewById(R.id.category_text);
    		TextView lightBar = (TextView) tab.findViewById(R.id.height_light_bar);
    		if(tab == category)
    		{
    			titleView.setTextColor(page.getResources().getColor(R.color.hq_text_blue));
        		lightBar.setVisibility(View.VISIBLE);
        		index = i;
    		}
    		else
    		{
    			titleView.setTextColor(Color.WHITE);
        		lightBar.setVisibility(View.INVISIBLE);
    		}
    	}
    	
    	page.viewPager.setCurrentItem(index);
    }
}
