/*
 * Holds the section-header and name views of one SectionedListAdapter row.
 */
package com.lorsaren.trade.adapter;

import android.widget.TextView;

final class ItemViewHolder {
	TextView catalogView;
	TextView nickView;
}
