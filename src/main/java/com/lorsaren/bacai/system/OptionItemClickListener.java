/*
 * Item click handler in a setup option popup that stores the chosen position as the value of
 * setting index, lets the screen update that item, refreshes its adapter and closes the popup.
 */
package com.lorsaren.bacai.system;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

final class OptionItemClickListener implements AdapterView.OnItemClickListener {
	final JQuoteChildSetUp activity;
	private final int index;
	private final PopupWindow popup;

	OptionItemClickListener(JQuoteChildSetUp activity, int index, PopupWindow popup) {
		this.activity = activity;
		this.index = index;
		this.popup = popup;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.currentValues[index] = position;
		activity.updateItem(index, activity.currentValues);
		activity.adapter.notifyDataSetChanged();
		popup.dismiss();
	}
}
