/*
 * Cancel button of the logout dialog built by LogoutDialogClick; it only dismisses that dialog
 * through the outer listener's activity.
 */
package com.lorsaren.trade;

import android.view.View;

final class LogoutCancelClick implements View.OnClickListener {
	final LogoutDialogClick outer;
	LogoutCancelClick(LogoutDialogClick outerClick) {
		outer = outerClick;
	}
	public final void onClick(View v) {
		outer.activity.dialog.dismiss();
	}
}
