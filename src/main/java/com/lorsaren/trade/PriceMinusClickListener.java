/*
 * Steps the page's specified price down by one minimum price change through stepAppointPrice(0).
 */
package com.lorsaren.trade;

import android.view.View;

final class PriceMinusClickListener implements View.OnClickListener {
	final OpenOrderPage owner;

	PriceMinusClickListener(OpenOrderPage page) {
		owner = page;
	}

	@Override
	public final void onClick(View v) {
		owner.stepAppointPrice(0);
	}
}
