/*
 * Acts only when the confirm-before-order box is cleared: it builds a warning and stores it in the
 * page's alertDialog so that both button listeners can dismiss it.
 */
package com.lorsaren.trade;

import android.widget.CompoundButton;

import com.elsalix.widget.AlertDialogView;

final class ConfirmCheckListener implements CompoundButton.OnCheckedChangeListener {
	final OpenOrderPage owner;

	ConfirmCheckListener(OpenOrderPage page) {
		owner = page;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!isChecked) {
			owner.alertDialog = new AlertDialogView(owner.activity);
			owner.alertDialog.setTitleText("警告");
			owner.alertDialog
					.setMessageText(" 尊敬的客户：\n　　如果取消“下单前确认”，则按下“提交”按钮时，委托将直接发出，不再需要确认。\n\n    警告：如果发生误操作，所有的责任由您本人承担。");
			// Index 0 only closes the warning, while index 1 re-ticks the box; that re-tick calls
			// back here with isChecked true, which does nothing.
			owner.alertDialog.setButton(0,
					null,
					new ConfirmCancelClickListener(this));
			owner.alertDialog.setButton(1,
					null,
					new ConfirmAcceptClickListener(this));
			owner.alertDialog.show();
		}
	}
}
