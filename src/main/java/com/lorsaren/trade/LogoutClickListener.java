/*
 * Opens the logout confirmation as a new AlertDialogView stored in the group's widget field, with
 * button 0 wired to LogoutConfirmListener and button 1 to LogoutCancelListener.
 */
package com.lorsaren.trade;

import android.view.View;

import com.elsalix.widget.AlertDialogView;
import com.lorsaren.xhdz.R;

final class LogoutClickListener implements View.OnClickListener {
	final JTradeActivityGroup group;
	
	/**
	 * 退出点击
	 * @param group
	 */
	LogoutClickListener(JTradeActivityGroup group) {
		this.group = group;
	}

	@Override
	public final void onClick(View v) {
		// Both button listeners read group.widget when clicked, so the dialog has to be stored
		// there before it is shown.
		group.widget = new AlertDialogView(group);
		group.widget.setTitleText("注销");
		group.widget.setMessageText(group.getString(R.string.trade_exit_message));
		group.widget.setButton(0, null,
				new LogoutConfirmListener(this));
		group.widget.setButton(1, null,
				new LogoutCancelListener(this));
		group.widget.show();
	}
}
