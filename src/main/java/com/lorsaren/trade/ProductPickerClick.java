/*
 * Click listener that lists the stock manager's products in a single-choice dialog with the
 * current product preselected, or shows a toast when either list is null or empty.
 * ProductChoiceClick handles a picked row and DialogCancelNegativeClick the cancel button.
 */
package com.lorsaren.trade;

import android.app.AlertDialog;
import android.view.View;

import com.welmefen.DialogHelper;
import com.lorsaren.xhdz.R;

final class ProductPickerClick implements View.OnClickListener {
	final JTradeActivity activity;
	ProductPickerClick(JTradeActivity a) {
		activity = a;
	}
	public final void onClick(View v) {
		String[] codes = JTradeActivity.getStockManager().getStockCodes();
		String[] names = JTradeActivity.getStockManager().getStockNames();
		if (codes != null && codes.length > 0 && names != null
				&& names.length > 0) {
			String current = JTradeActivity.getStockManager().getCurrentStock().stockName;
			// Case-insensitive search for the current product's name; no match falls back to row
			// 0, e.g. names {A, B} with current C leave i at 2, which becomes 0.
			int i = 0;
			for (i = 0; i < names.length; i++) {
				if (names[i].equalsIgnoreCase(current))
					break;
			}
			if (i >= names.length)
				i = 0;
			AlertDialog.Builder productListDilog = new AlertDialog.Builder(
					activity);
			productListDilog
					.setTitle("请选择商品")
					.setSingleChoiceItems(names, i,
							new ProductChoiceClick(ProductPickerClick.this, codes))
					.setNegativeButton(R.string.cancel,
							new DialogCancelNegativeClick(ProductPickerClick.this)).show();
		} else {
			DialogHelper.showToast(activity, "没有商品！");
		}
	}
}
