/*
 * Click handler that stops the upgrade download through UpgradeDownloading.stopDownload, then
 * closes that activity.
 */
package com.lorsaren.bacai.system;

import android.view.View;

final class CancelDownloadListener implements View.OnClickListener {
	final UpgradeDownloading activity;

	CancelDownloadListener(UpgradeDownloading activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		UpgradeDownloading.stopDownload(activity);
		activity.finish();
	}
}
