/*
 * Click handler on the child setup screen that opens CheckActivity with an explicit intent
 * carrying no extras.
 */
package com.lorsaren.bacai.system;

import android.content.Intent;
import android.view.View;

final class CheckButtonClickListener implements View.OnClickListener {
	final JQuoteChildSetUp activity;

	CheckButtonClickListener(JQuoteChildSetUp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, CheckActivity.class);
		activity.startActivity(intent);
	}
}
