/*
 * Click handler that closes the JQuoteGoUp screen by calling finish.
 */
package com.lorsaren.bacai.system;

import android.view.View;

final class UpdateBackClickListener implements View.OnClickListener {
	final JQuoteGoUp activity;

	UpdateBackClickListener(JQuoteGoUp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
