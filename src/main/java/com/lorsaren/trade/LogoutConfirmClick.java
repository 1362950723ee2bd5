package com.lorsaren.trade;

import android.view.View;

final class LogoutConfirmClick implements View.OnClickListener {
	final LogoutDialogClick outer;
	LogoutConfirmClick(LogoutDialogClick outerClick) {
		outer = outerClick;
	}
	public final void onClick(View v) {
		outer.activity.dialog.dismiss();
		outer.activity.resetTab();
		MTAStat.addEvent(999); // 用户操作记录
		outer.activity.tradeView.reset();
		outer.activity.handleCode(999);
	}
}
