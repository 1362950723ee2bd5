package com.lorsaren.bacai.system;

import android.view.View;

final class SetupReturnClickListener implements View.OnClickListener {
	final CopyOfJQuoteChildSetUp activity;

	SetupReturnClickListener(CopyOfJQuoteChildSetUp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
