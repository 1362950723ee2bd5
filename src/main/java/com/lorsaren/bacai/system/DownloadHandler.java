package com.lorsaren.bacai.system;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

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
			activity.textView.setClickable(true);
			break;
		}
	}
}
