/*
 * Holds the two text views of one SearchListAdapter row and is stored as that row's tag.
 */
package com.lorsaren.trade.adapter;

import android.widget.TextView;

final class SearchViewHolder {
	final SearchListAdapter owner;
	TextView catalogView;
	TextView nickView;

	SearchViewHolder(SearchListAdapter searchListAdapter) {
		this.owner = searchListAdapter;
	}
}
