/*
 * Click handler that, unless the screen says the app is newest, opens UpgradeDownloading with
 * AppConfig.updateUrl as the url extra; in both cases the update screen closes.
 */
package com.lorsaren.bacai.system;

import android.content.Intent;
import android.view.View;
import com.welmefen.AppConfig;

final class UpdateOkClickListener implements View.OnClickListener {
	final JQuoteGoUp activity;

	UpdateOkClickListener(JQuoteGoUp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (!activity.isNewest) {
			Intent intent = new Intent(activity, UpgradeDownloading.class);
			intent.putExtra("url", AppConfig.updateUrl);
			activity.startActivity(intent);
		}
		activity.finish();
	}
}
