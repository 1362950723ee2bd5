package com.lorsaren.bacai.system;

import android.content.Intent;
import android.view.View;

final class SetupCheckClickListener implements View.OnClickListener {
	final CopyOfJQuoteChildSetUp activity;

	SetupCheckClickListener(CopyOfJQuoteChildSetUp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, CheckActivity.class);
		activity.startActivity(intent);
	}
}
