/*
 * Handles the confirm button of the logout dialog. In order, it closes the dialog, clears the
 * activity state, sets the current tab to 999, sends the logout request through the account and
 * finishes logout.
 */
package com.lorsaren.trade;

import android.view.View;

import com.elsalix.widget.AlertDialogView;

	final class LogoutConfirmListener2 implements View.OnClickListener {
		final TradeMenuItemClickListener owner;
		private final AlertDialogView dialog;

		LogoutConfirmListener2(TradeMenuItemClickListener parent_1, AlertDialogView parent_2)
		{
			owner = parent_1;
			dialog = parent_2;
		}

		public final void onClick(View v) {
			dialog.dismiss();
			owner.owner.activity.clearState();
			TradeView.setCurrentTab(999);
			owner.owner.account.sendLogoutRequest();
			owner.owner.activity.finishLogout();
		}
	}
