package com.lorsaren.trade;

import android.view.View;

final class DismissDialogListener03 implements View.OnClickListener {
	final OrderEntryPanel panel;
	
	DismissDialogListener03(OrderEntryPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		panel.dialog2.dismiss();
	}
}
