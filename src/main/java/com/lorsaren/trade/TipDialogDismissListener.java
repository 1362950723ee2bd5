/*
 * Click handler that only dismisses the trade-close panel's second dialog, dialog2.
 */
package com.lorsaren.trade;

import android.view.View;

final class TipDialogDismissListener implements View.OnClickListener {
	final TradeCloseView panel;
	
	TipDialogDismissListener(TradeCloseView panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		panel.dialog2.dismiss();
	}
}
