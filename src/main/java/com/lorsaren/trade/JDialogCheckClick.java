/*
 * Click listener for a JDialog's agree button; it saves the no-more-hint choice only when its box
 * is ticked, then always calls onAgree.
 */
package com.lorsaren.trade;

import android.view.View;

final class JDialogCheckClick implements View.OnClickListener {
	final JDialog dialog;
	JDialogCheckClick(JDialog d) {
		dialog = d;
	}
	public final void onClick(View v) {
		if (dialog.noMoreHintCheckBox.isChecked())
			dialog.markNoMoreHint();
		dialog.onAgree();
	}
}
