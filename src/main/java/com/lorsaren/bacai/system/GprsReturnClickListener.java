/*
 * Click handler that closes the JQuoteGprs screen by calling finish.
 */
package com.lorsaren.bacai.system;

import android.view.View;

final class GprsReturnClickListener implements View.OnClickListener {
	final JQuoteGprs activity;

	GprsReturnClickListener(JQuoteGprs activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
