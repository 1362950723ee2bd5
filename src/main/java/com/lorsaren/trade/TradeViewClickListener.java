/*
 * Click handler that only calls confirmCancelEntrust on its EntrustDetailPage.
 */
package com.lorsaren.trade;

import android.view.View;

final class TradeViewClickListener implements View.OnClickListener
{
	final EntrustDetailPage owner;

	TradeViewClickListener(EntrustDetailPage paramEntrustDetailPage)
	{
		owner = paramEntrustDetailPage;
	}

	@Override
	public final void onClick(View paramView)
	{
		this.owner.confirmCancelEntrust();
	}
}
