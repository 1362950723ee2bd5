/*
 * Caches one push-message row's title and time views for reuse through the row tag.
 */
package com.elsalix.adapter;

import android.widget.TextView;

final class PushMsgViewHolder {

	final PushMsgAdapter adapter;
	TextView title;
	TextView time;
	
	PushMsgViewHolder(PushMsgAdapter p) {
		adapter = p;
	}
}
