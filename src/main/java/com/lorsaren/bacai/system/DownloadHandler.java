/*
 * Handler that applies download messages to the UpgradeDownloading screen: what 1 shows arg1 as
 * bar value and percent text, what 2 shows 100% and sends the com.zscf.broadcast.install
 * broadcast, and any other code stops the download.
 */
package com.lorsaren.bacai.system;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.welmefen.DialogHelper;
import com.lorsaren.xhdz.R;

final class DownloadHandler extends Handler {
	final UpgradeDownloading activity;

	DownloadHandler(UpgradeDownloading activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.progressBar.setProgress(msg.arg1);
			activity.textView.setText(msg.arg1 + "%");
			break;
		case 2:
			activity.progressBar.setProgress(100);
			activity.textView.setText("100%");
			activity.sendBroadcast(new Intent("com.zscf.broadcast.install"));
			break;
		default:
			// stopped (3) or failed (-1): the percent text resumes the download
			UpgradeDownloading.stopDownload(activity);
			if (msg.what == -1) {
				// Only the failure code -1 adds the connection-error toast; a stop does not.
				DialogHelper.showToast(activity, activity.getString(R.string.dialog_msg_connect_error));
			}
			// Only the stop path makes the text clickable again.
			activity.textView.setClickable(true);
			break;
		}
	}
}
