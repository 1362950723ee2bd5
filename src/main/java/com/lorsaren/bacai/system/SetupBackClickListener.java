/*
 * Click handler that closes the JQuoteChildSetUp screen by calling finish.
 */
package com.lorsaren.bacai.system;

import android.view.View;

final class SetupBackClickListener implements View.OnClickListener {
	final JQuoteChildSetUp activity;

	SetupBackClickListener(JQuoteChildSetUp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
