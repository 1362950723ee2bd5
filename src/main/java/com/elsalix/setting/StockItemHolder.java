/*
 * View holder kept as a row layout's tag, so a recycled row reuses its looked-up name, code and
 * delete views.
 */
package com.elsalix.setting;

import android.widget.Button;
import android.widget.TextView;

final class StockItemHolder {

	TextView nameView;
	TextView codeView;
	Button deleteButton;
	final StockEditAdapter adapter;

	StockItemHolder(StockEditAdapter adapter) {
		this.adapter = adapter;
	}
}
