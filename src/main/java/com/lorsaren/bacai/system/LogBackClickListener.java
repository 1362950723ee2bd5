/*
 * Click handler that empties the CheckActivity text view that shows a log file's contents.
 */
package com.lorsaren.bacai.system;

import android.view.View;

final class LogBackClickListener implements View.OnClickListener {
	final CheckActivity activity;

	LogBackClickListener(CheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.textView.setText("");
	}
}
