package com.lorsaren.bacai.system;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

final class SetupOptionClickListener implements AdapterView.OnItemClickListener {
	final CopyOfJQuoteChildSetUp activity;
	private final int index;
	private final PopupWindow window;

	SetupOptionClickListener(CopyOfJQuoteChildSetUp activity, int index, PopupWindow window) {
		this.activity = activity;
		this.index = index;
		this.window = window;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.current[index] = position;
		CopyOfJQuoteChildSetUp.refreshItem(activity, index, activity.current);
		activity.adapter.notifyDataSetChanged();
		window.dismiss();
	}
}
