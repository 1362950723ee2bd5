/*
 * Click listener that builds a new AlertDialogView, stores it in the activity's dialog field and
 * shows it with a logout title and message. Button 0 is wired to LogoutConfirmClick and button 1
 * to LogoutCancelClick; both dismiss it through that same field.
 */
package com.lorsaren.trade;

import android.view.View;

import com.elsalix.widget.AlertDialogView;
import com.lorsaren.xhdz.R;

final class LogoutDialogClick implements View.OnClickListener {
	final JTradeActivity activity;
	LogoutDialogClick(JTradeActivity a) {
		activity = a;
	}
	public final void onClick(View v) {
		activity.dialog = new AlertDialogView(activity);
		activity.dialog.setTitleText("注销");
		activity.dialog.setMessageText(activity.getString(R.string.trade_exit_message));
		activity.dialog.setButton(0, null,
				new LogoutConfirmClick(LogoutDialogClick.this));
		activity.dialog.setButton(1, null,
				new LogoutCancelClick(LogoutDialogClick.this));
		activity.dialog.show();
	}
}
