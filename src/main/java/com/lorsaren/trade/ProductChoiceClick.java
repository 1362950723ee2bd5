/*
 * Single-choice listener for the product list: it closes the dialog, clears the shared selection,
 * records an event, then selects the stock code at the tapped row.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class ProductChoiceClick implements DialogInterface.OnClickListener {
	final ProductPickerClick outer;
	private final String[] codes;
	ProductChoiceClick(ProductPickerClick outerClick, String[] as) {
		outer = outerClick;
		codes = as;
	}
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		JTradeActivity.resetSelection();
		MTAStat.addEvent(9); // 用户操作记录
		// which is a row index into the names shown in the dialog, so codes has to line up with
		// names position by position.
		JTradeActivity.getStockManager().selectStock(codes[which]);
		JTradeActivity.getStockManager().setSelectedIndex(which);
	}
}
