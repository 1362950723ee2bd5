/*
 * Click handler that finishes the held AboutActivity and then calls its pushRightAnimation, in
 * that order, whatever view was clicked.
 */
package com.elsalix.setting;

import android.view.View;
import android.view.View.OnClickListener;

final class AboutCloseListener implements OnClickListener {
	final AboutActivity activity;

	AboutCloseListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
		activity.pushRightAnimation();
	}
}
