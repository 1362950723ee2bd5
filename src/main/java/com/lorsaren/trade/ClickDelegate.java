/*
 * Forwards a click on any view to the owner's back button layout, reusing its click handling.
 */
package com.lorsaren.trade;

import android.view.View;

final class ClickDelegate implements View.OnClickListener {
	final JTradeAccountInfo owner;

	ClickDelegate(JTradeAccountInfo info) {
		owner = info;
	}

	public final void onClick(View view) {
		owner.backButtonLayout.performClick();
	}
}
