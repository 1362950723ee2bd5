/*
 * Click handler that only finishes the held ContactUsActivity; unlike the about listeners, it
 * makes no animation call afterwards.
 */
package com.elsalix.setting;

import android.view.View;
import android.view.View.OnClickListener;

final class ContactUsCloseListener implements OnClickListener {
	final ContactUsActivity activity;

	ContactUsCloseListener(ContactUsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
