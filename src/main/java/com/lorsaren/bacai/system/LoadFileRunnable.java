/*
 * Runs UpgradeDownloading.loadFile for the activity, reading its url field when the task runs.
 */
package com.lorsaren.bacai.system;

final class LoadFileRunnable implements Runnable {
	final UpgradeDownloading activity;

	LoadFileRunnable(UpgradeDownloading activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		UpgradeDownloading.loadFile(activity, activity.url);
	}
}
