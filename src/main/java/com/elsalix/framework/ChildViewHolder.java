/*
 * Holds one stock row's name, code, price and change text views, kept as the row's tag so reused
 * rows skip the view lookups.
 */
package com.elsalix.framework;

import android.widget.TextView;

final class ChildViewHolder {

	ChildViewHolder(MarketExpandableAdapter marketexpandableadapter) {
		adapter = marketexpandableadapter;
	}

	TextView nameView;
	TextView codeView;
	TextView priceView;
	TextView changeView;
	final MarketExpandableAdapter adapter;
}
