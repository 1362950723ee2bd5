/*
 * Confirm button of the logout dialog: dismisses it, clears the shared selection, records an
 * event, resets trading state and passes code 999 to handleCode.
 */
package com.lorsaren.trade;

import android.view.View;

final class LogoutConfirmClick implements View.OnClickListener {
	final LogoutDialogClick outer;
	LogoutConfirmClick(LogoutDialogClick outerClick) {
		outer = outerClick;
	}
	public final void onClick(View v) {
		outer.activity.dialog.dismiss();
		JTradeActivity.resetSelection();
		MTAStat.addEvent(999); // 用户操作记录
		outer.activity.resetTrade();
		outer.activity.handleCode(999);
	}
}
