/*
 * Opens HQGoodsListPage for one market group. It first clears the shared detail quotes, then
 * passes the group's name and ids from its NameEntry as intent extras.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.view.View;

import com.melvirex.session.TradeSession;
import com.stock.protocol.NameEntry;

final class MarketMoreClickListener implements View.OnClickListener {

	MarketMoreClickListener(MarketExpandableAdapter marketexpandableadapter,
			int i) {
		adapter = marketexpandableadapter;
		groupPosition = i;
	}

	final MarketExpandableAdapter adapter;
	/**
	 * Group position fixed when the button was bound, naming the entry this click opens.
	 */
	private final int groupPosition;

	public final void onClick(View view) {
		TradeSession.getInstance().quoteState.detailQuotes = null;
		NameEntry nameentry = (NameEntry) adapter.groups
				.get(groupPosition);
		String s = nameentry.name;
		Intent intent = new Intent(adapter.context,
				HQGoodsListPage.class);
		intent.putExtra("title", s);
		// Extra keys and field names differ: blockId carries groupId, iBigMarket carries
		// nameLength and menuId carries marketId.
		intent.putExtra("blockId", nameentry.groupId);
		intent.putExtra("iBigMarket", nameentry.nameLength);
		intent.putExtra("menuId", nameentry.marketId);
		adapter.context.startActivity(intent);
	}
}
