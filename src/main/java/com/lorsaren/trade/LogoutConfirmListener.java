/*
 * Confirm button of the logout dialog: it dismisses the group's dialog, then takes the hosted
 * activity registered as "JTradeActivity" from the local activity manager and calls its logout.
 */
package com.lorsaren.trade;

import android.view.View;

final class LogoutConfirmListener implements View.OnClickListener {
	final LogoutClickListener listener;

	/**
	 * 注销确认操作
	 * @param logoutClickListener	
	 */
	LogoutConfirmListener(LogoutClickListener logoutClickListener) {
		this.listener = logoutClickListener;
	}

	@Override
	public final void onClick(View v) {
		listener.group.widget.dismiss();
		final JTradeActivity ta = (JTradeActivity) listener.group.localActivityManager.getActivity("JTradeActivity");
		ta.logout();
	}
}
