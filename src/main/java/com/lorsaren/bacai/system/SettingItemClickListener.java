/*
 * Item click handler that shows the option popup for the clicked setting row, anchored at the
 * row's view.
 */
package com.lorsaren.bacai.system;

import android.view.View;
import android.widget.AdapterView;

final class SettingItemClickListener implements AdapterView.OnItemClickListener {
	final JQuoteChildSetUp activity;

	SettingItemClickListener(JQuoteChildSetUp activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.showOptionPopup(view, position);
	}
}
