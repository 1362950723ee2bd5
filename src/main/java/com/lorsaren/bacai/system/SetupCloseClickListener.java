package com.lorsaren.bacai.system;

import android.view.View;

final class SetupCloseClickListener implements View.OnClickListener {
	final CopyOfJQuoteChildSetUp activity;

	SetupCloseClickListener(CopyOfJQuoteChildSetUp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
