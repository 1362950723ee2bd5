package com.lorsaren.bacai.system;

final class DelayedLoadListener implements Runnable {
	final UpgradeDownloading activity;

	DelayedLoadListener(UpgradeDownloading activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		UpgradeDownloading.loadFile(activity, activity.url);
	}
}
