/*
 * Click listener that dismisses the activity's dialog, starts the JTradeLogin screen, then passes
 * code -1 to handleCode.
 */
package com.lorsaren.trade;

import android.content.Intent;
import android.view.View;

final class LoginRedirectClick implements View.OnClickListener {
	final JTradeActivity activity;
	LoginRedirectClick(JTradeActivity a) {
		activity = a;
	}
	public final void onClick(View v) {
		activity.dialog.dismiss();
		activity.startActivity(new Intent(activity, JTradeLogin.class));
		activity.handleCode(-1);
	}
}
