/*
 * When a group expands, collapses every other expanded group, so at most one group of the market
 * list stays open.
 */
package com.elsalix.framework;

import android.widget.ExpandableListView;

final class HKMarketGroupExpandListener implements
		ExpandableListView.OnGroupExpandListener {
	HKMarketGroupExpandListener(HKMarketPage hkmarketpage) {
		page = hkmarketpage;
	}

	final HKMarketPage page;

	public final void onGroupExpand(int i) {
		for (int j = 0; j < page.adapter.getGroupCount(); j++)
			if (i != j && page.marketList.isGroupExpanded(j))
				page.marketList.collapseGroup(j);

	}
}
