package com.lorsaren.bacai.system;

import android.view.View;
import android.widget.AdapterView;

final class SetupItemClickListener implements AdapterView.OnItemClickListener {
	final CopyOfJQuoteChildSetUp activity;

	SetupItemClickListener(CopyOfJQuoteChildSetUp activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		CopyOfJQuoteChildSetUp.showOptionsPopup(activity, view, position);
	}
}
