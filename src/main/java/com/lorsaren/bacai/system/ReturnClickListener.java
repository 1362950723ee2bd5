/*
 * Click handler that closes the JQuoteChildSetUp screen by calling finish.
 */
package com.lorsaren.bacai.system;

import android.view.View;

final class ReturnClickListener implements View.OnClickListener {
	final JQuoteChildSetUp activity;

	ReturnClickListener(JQuoteChildSetUp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
