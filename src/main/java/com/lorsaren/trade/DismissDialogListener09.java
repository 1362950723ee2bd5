package com.lorsaren.trade;

import android.view.View;

final class DismissDialogListener09 implements View.OnClickListener {
	final TradeCloseView panel;
	
	DismissDialogListener09(TradeCloseView panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		panel.dialog2.dismiss();
	}
}
