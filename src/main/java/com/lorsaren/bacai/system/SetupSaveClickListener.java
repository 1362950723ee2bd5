package com.lorsaren.bacai.system;

import android.view.View;

final class SetupSaveClickListener implements View.OnClickListener {
	final CopyOfJQuoteChildSetUp activity;

	SetupSaveClickListener(CopyOfJQuoteChildSetUp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.saveSettings();
	}
}
