/*
 * Click handler that resets the paused state, makes the percent text unclickable while the
 * download runs, and restarts it.
 */
package com.lorsaren.bacai.system;

import android.view.View;

final class PercentClickListener implements View.OnClickListener {
	final UpgradeDownloading activity;

	PercentClickListener(UpgradeDownloading activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		UpgradeDownloading.resetPaused(activity);
		activity.textView.setClickable(false);
		activity.startDownload();
	}
}
