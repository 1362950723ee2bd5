/*
 * Click listener that restores trade mode: it checks the trade tab, makes the parent group's
 * search button visible and its back button invisible, clears list mode, refreshes tabs and shows
 * the trade hall page.
 */
package com.lorsaren.trade;

import android.view.View;

final class TabCheckClickFour implements View.OnClickListener {
	final JTradeActivity activity;
	TabCheckClickFour(JTradeActivity a) {
		activity = a;
	}
	public final void onClick(View v) {
		activity.tradeTab.setChecked(true);
		((JTradeActivityGroup) activity.getParent()).searchButton
				.setVisibility(View.VISIBLE);
		((JTradeActivityGroup) activity.getParent()).backButton
				.setVisibility(View.INVISIBLE);
		JTradeActivity.listMode = false;
		JTradeActivity.refreshTabs();
		activity.showPage(activity.tradeHallPage.getView(), activity.tradeHallPage);
	}
}
