/*
 * Handles a tap on a warning category tab. It highlights the tapped tab and maps its position to a
 * warning list type. The first time a list is opened, it starts that list as an embedded activity,
 * then pages the pager to it. Started views are cached in the owning page's pageViews array, and
 * started list activities in its pageActivities map; the pager adapter reads the array.
 */
package com.elsalix.messagecenter;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.xhdz.R;

final class WarningTabClickListener implements OnClickListener
{
	final StockWarningPage page;
	private final LinearLayout tabLayout;

	WarningTabClickListener(StockWarningPage stockwarningpage, LinearLayout linearlayout)
	{
		page = stockwarningpage;
		tabLayout = linearlayout;
	}

	@Override
	public final void onClick(View view)
	{
		LinearLayout linearlayout;
		int i;
		int j;
		j = page.categoryBar.getChildCount();
		i = -1;
		for (int k = 0; k < j; k++)
		{
			linearlayout = (LinearLayout)page.categoryBar.getChildAt(k);
			TextView textview = (TextView)linearlayout.findViewById(R.id.category_text);
			TextView textview1 = (TextView)linearlayout.findViewById(R.id.height_light_bar);
			// Tabs are matched by identity with the layout this listener was built for, so i ends
			// as that tab's position among the bar's children.
			if (linearlayout == tabLayout)
			{
				i = k;
				textview.setTextColor(page.getResources().getColor(R.color.hq_text_blue));
				textview1.setVisibility(View.VISIBLE);
			} else
			{
				textview.setTextColor(Color.WHITE);
				textview1.setVisibility(View.INVISIBLE);
			}
		}

		Intent intent = new Intent();
		switch (i)
		{
		default:
			break;

		// Position 0 opens the current warnings (warn_type 1) and position 1 the history
		// (warn_type 2); currentPage also serves as the embedded activity's id.
		case 0:
			page.currentPage = "WarnNow";
			intent.setClass(page, com.elsalix.messagecenter.StockWarningListPage.class);
			intent.putExtra("warn_type", 1);
			break;

		case 1:
			page.currentPage = "WarnHistory";
			intent.setClass(page, com.elsalix.messagecenter.StockWarningListPage.class);
			intent.putExtra("warn_type", 2);
			break;
		}
		try
		{
			// 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP.
			intent.setFlags(67108864);
			if (page.pageViews[i] == null)
			{
				String s = page.currentPage;
				LocalActivityManager localactivitymanager = page.getLocalActivityManager();
				View view2 = localactivitymanager.startActivity(s, intent).getDecorView();
				page.pageViews[i] = view2;
				// A fresh adapter is set so the pager picks up the view just stored in pageViews.
				page.pagerAdapter = new WarningPagerAdapter(page);
				page.pager.setAdapter(page.pagerAdapter);
				page.pager.setCurrentItem(i);
				Activity activity = page.getCurrentActivity();
				if (activity instanceof StockWarningListPage)
				{
					page.pageActivities.put(page.currentPage, activity);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		page.pager.setCurrentItem(i);
	}
}
