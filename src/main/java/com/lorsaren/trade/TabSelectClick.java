/*
 * Click listener shared by the quote tab buttons: it finds which button was clicked, highlights
 * its label and clears the others, then records the choice in the shared index fields and
 * AppConfig before selecting the tab.
 */
package com.lorsaren.trade;

import android.view.View;

import com.welmefen.AppConfig;
import com.lorsaren.xhdz.R;

final class TabSelectClick implements View.OnClickListener {
	final JTradeActivity activity;
	TabSelectClick(JTradeActivity a) {
		activity = a;
	}
	public final void onClick(View v) {
		// tabButtons needs at least as many entries as tabViews; if no button matches v,
		// selectedTab keeps its earlier value.
		for (int i = 0; i < activity.tabViews.length; i++) {
			if (v == activity.tabButtons[i]) {
				activity.tabViews[i].setTextColor(activity.getResources().getColor(R.color.white));
				activity.tabViews[i].setBackgroundColor(activity.getResources()
						.getColor(R.color.select_blue));
				activity.selectedTab = i;
			} else {
				activity.tabViews[i].setTextColor(activity.getResources().getColor(R.color.select_blue));
				activity.tabViews[i].setBackgroundColor(0);
			}
		}
		JTradeActivity.currentIndex = activity.selectedTab;
		JTradeActivity.titleLabel.setText(activity.tabTitles[activity.selectedTab]);
		// lastIndex -1 marks that this selection came from a click, not from a one-step switch in
		// TradeHandler.
		JTradeActivity.lastIndex = -1;
		AppConfig.selectedTab = activity.selectedTab;
		activity.selectTab(activity.selectedTab);
	}
}
