/*
 * Cancel button of the stop-price dialog: closes it and restores the checkbox to the state saved
 * in owner.checked.
 */
package com.lorsaren.trade;

import android.view.View;

final class StopCancelListener implements View.OnClickListener {
    final StopProfitLossPage owner;
    StopCancelListener(StopProfitLossPage page) {
		this.owner = page;
	}
    //取消按钮 点击下
	@Override
	public final void onClick(View v) {
		owner.dialog.cancel();
		owner.checkBox.setChecked(owner.checked);

	}

}
