/*
 * Click handler that asks the JQuoteChildSetUp screen to save its settings.
 */
package com.lorsaren.bacai.system;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {
	final JQuoteChildSetUp activity;

	SaveClickListener(JQuoteChildSetUp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.saveSettings();
	}
}
