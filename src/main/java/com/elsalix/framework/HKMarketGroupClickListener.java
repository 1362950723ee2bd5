/*
 * Takes over group taps in the market list. Opening a closed group stops auto refresh, clears the
 * old child quotes and requests that group's sorted block from the trade session. The expand map
 * is then rewritten so that at most the tapped group is marked open.
 */
package com.elsalix.framework;

import android.view.View;
import android.widget.ExpandableListView;

import com.melvirex.session.TradeSession;
import com.stock.protocol.NameEntry;

final class HKMarketGroupClickListener implements
		ExpandableListView.OnGroupClickListener {

	HKMarketGroupClickListener(HKMarketPage hkmarketpage) {
		page = hkmarketpage;
	}

	final HKMarketPage page;

	public final boolean onGroupClick(ExpandableListView expandablelistview,
			View view, int i, long l) {
		page.pageIndex = i;
		if (!page.marketList.isGroupExpanded(i)) {
			page.selectedGroup = i;
			page.stopAutoRefresh();
			page.resetChildQuotes();
			page.quoteService.quoteState.listMode = 2;
			TradeSession.getInstance().requestSortedBlock(
					(byte) ((NameEntry) page.groupItems.get(i)).groupId,
					((NameEntry) page.groupItems.get(
							i)).marketId, (byte) 1, (byte) 1, 0, 10, false);
			page.expandStates.put(i, true);
		} else {
			page.expandStates.put(i, false);
		}
		// Every other group is forced to false, so the map never marks two groups open at once.
		for (int j = 0; j < page.adapter.getGroupCount(); j++) {

			if (i != j) {
				page.expandStates.put(j, false);
			}
		}
		page.adapter.setExpandStates(page.expandStates);
		page.adapter.notifyDataSetChanged();
		// Returning true consumes the tap, so ExpandableListView does not toggle the group itself.
		return true;
	}
}
