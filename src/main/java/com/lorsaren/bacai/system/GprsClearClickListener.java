/*
 * Click handler that resets the statistics through the static JQuoteGprs.clearStats.
 */
package com.lorsaren.bacai.system;

import android.view.View;

final class GprsClearClickListener implements View.OnClickListener {
	final JQuoteGprs activity;

	GprsClearClickListener(JQuoteGprs activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		JQuoteGprs.clearStats();
	}
}
