/*
 * Holds a market group row's name, notice and more-button views, kept as the row's tag for reuse.
 */
package com.elsalix.framework;

import android.widget.TextView;

final class GroupViewHolder {

	GroupViewHolder(MarketExpandableAdapter marketexpandableadapter) {
		adapter = marketexpandableadapter;
	}

	TextView nameView;
	TextView noticeView;
	TextView moreButton;
	final MarketExpandableAdapter adapter;
}
