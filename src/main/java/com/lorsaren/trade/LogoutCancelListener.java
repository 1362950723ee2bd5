/*
 * Cancel button of the logout confirmation built by LogoutClickListener; it reaches the group
 * through that listener and only dismisses the group's dialog.
 */
package com.lorsaren.trade;

import android.view.View;

final class LogoutCancelListener implements View.OnClickListener {
	final LogoutClickListener listener;

	/**
	 * 取消注销
	 * @param logoutClickListener
	 */
	LogoutCancelListener(LogoutClickListener logoutClickListener) {
		this.listener = logoutClickListener;
	}

	@Override
	public final void onClick(View v) {
		listener.group.widget.dismiss();
	}
}
