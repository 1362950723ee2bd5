/*
 * Negative-button listener for the product list dialog built by ProductPickerClick; a click only
 * cancels that dialog.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class DialogCancelNegativeClick implements
		DialogInterface.OnClickListener {
	final ProductPickerClick outer;
	DialogCancelNegativeClick(ProductPickerClick outerClick) {
		outer = outerClick;
	}
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
