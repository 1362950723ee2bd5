/*
 * Handles the cancel button of the logout confirmation built by TradeMenuItemClickListener; it
 * only dismisses the dialog.
 */
package com.lorsaren.trade;

import android.view.View;

import com.elsalix.widget.AlertDialogView;

	final class LogoutCancelListener2 implements View.OnClickListener {
		final TradeMenuItemClickListener owner;
		private final AlertDialogView dialog;

		LogoutCancelListener2(TradeMenuItemClickListener parent_1, AlertDialogView parent_2)
		{
			owner = parent_1;
			dialog = parent_2;
		}

		public final void onClick(View v)
		{
			dialog.dismiss();
		}
	}
