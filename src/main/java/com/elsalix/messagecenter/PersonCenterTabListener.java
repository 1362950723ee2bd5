/*
 * Switches the person center between its two modes when the radio group changes: the pager with
 * its category bar, or a container hosting an embedded push message activity. The checked button
 * gets one background and text colour pair and the other button gets the other pair. Then the
 * visibility of the container, category bar and pager is flipped.
 */
package com.elsalix.messagecenter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RadioGroup;

import com.lorsaren.xhdz.R;

final class PersonCenterTabListener
	implements RadioGroup.OnCheckedChangeListener {
    final PersonCenterMain activity;

    PersonCenterTabListener(PersonCenterMain activity) {
        this.activity = activity;
    }
	@Override
	public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		switch (checkedId) {
		case R.id.rzrqjy_btn:
			activity.rzrqTab.setBackgroundColor(0xFF101318);
			activity.ptTab.setBackgroundColor(0xFF1D2228);
			activity.rzrqTab.setTextColor(0xFF36639A);
			activity.ptTab.setTextColor(Color.WHITE);
			
			// placeholderViewA only marks that pager mode has been opened; the pager is reset to
			// page 0 on that first visit only.
			if(activity.placeholderViewA == null)
	    	{
	    		activity.placeholderViewA = activity.pager;
	    		activity.pager.setCurrentItem(0);
	    	}
			
			activity.container.setVisibility(View.GONE);
			activity.categoryOutside.setVisibility(View.VISIBLE);
			activity.pager.setVisibility(View.VISIBLE);
			break;
		case R.id.ptjy_btn:
			activity.ptTab.setBackgroundColor(0xFF101318);
			activity.rzrqTab.setBackgroundColor(0xFF1D2228);
			activity.rzrqTab.setTextColor(Color.WHITE);
			activity.ptTab.setTextColor(0xFF36639A);
			
			// The push message page is started once under the id warnMessage and its decor view is
			// added to the container; later visits reuse it and call its onResume.
			if(activity.placeholderViewB == null)
	    	{
	    		Intent intent = new Intent(activity, PushMsgPage.class);
	    		// A positive unread count, either in the field or in the stored msgPushNum, resets
	    		// the stored value to 0 before the page opens.
	    		if(activity.msgPushNum>0 || activity.getSharedPreferences("sharepreference", android.content.Context.MODE_PRIVATE).getInt("msgPushNum", 0)>0)
	                activity.getSharedPreferences("sharepreference", android.content.Context.MODE_PRIVATE).edit().putInt("msgPushNum", 0).commit();
	    		activity.placeholderViewB = activity.getLocalActivityManager().startActivity("warnMessage", intent).getDecorView();
	            activity.container.addView(activity.placeholderViewB);
	    	}
			else
			{
				((PushMsgPage)activity.getLocalActivityManager().getActivity("warnMessage")).onResume();
			}
			
			activity.container.setVisibility(View.VISIBLE);
			activity.categoryOutside.setVisibility(View.GONE);
			activity.pager.setVisibility(View.GONE);
			break;
		}
	}
}
