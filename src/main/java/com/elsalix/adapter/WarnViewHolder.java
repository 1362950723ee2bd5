/*
 * Holds the views of one warning row, looked up once at inflation and kept in the row's tag so
 * WarnAdapter can rebind recycled rows without repeating the lookups.
 */
package com.elsalix.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class WarnViewHolder {

	final WarnAdapter adapter;
	TextView warnNo;
	LinearLayout backLayout;
	LinearLayout noLayout;
	RelativeLayout editLayout;
	TextView stockInfo;
	TextView condition;
	ImageView deleteButton;
	ImageView editButton;
	
	WarnViewHolder(WarnAdapter p) {
		adapter = p;
	}
}
