/*
 * Finishes the owning JTradeAccountInfo when the view it is attached to is clicked.
 */
package com.lorsaren.trade;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final JTradeAccountInfo owner;

	FinishClickListener(JTradeAccountInfo info) {
		owner = info;
	}

	public final void onClick(View view) {
		owner.finish();
	}
}
