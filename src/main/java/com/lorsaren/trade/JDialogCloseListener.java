/*
 * Close button for a JDialog, where a click counts as a refusal and calls the dialog's onRefuse.
 */
package com.lorsaren.trade;

import android.view.View;

final class JDialogCloseListener implements View.OnClickListener {
	final JDialog dialog;

	/**
	 * Dialog关闭按钮
	 * @param jDialog
	 */
	JDialogCloseListener(JDialog jDialog) {
		this.dialog = jDialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.onRefuse();
	}
}
