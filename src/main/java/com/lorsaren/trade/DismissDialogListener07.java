package com.lorsaren.trade;

import android.view.View;

final class DismissDialogListener07 implements View.OnClickListener {
	final TradeCloseView panel;
	
	DismissDialogListener07(TradeCloseView panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		panel.dialog2.dismiss();
	}
}
