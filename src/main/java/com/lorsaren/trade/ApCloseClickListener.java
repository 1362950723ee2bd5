/*
 * Opens the close-order sub-page for the row selected in a DetailView, or warns when it holds no
 * data. The back button on that page is an ApDetailClickListener, which returns the user to the
 * detail view.
 */
package com.lorsaren.trade;

import android.view.View;

import com.lorsaren.xhdz.R;

final class ApCloseClickListener implements View.OnClickListener
{
	final DetailView owner;

	ApCloseClickListener(DetailView paramDetailView)
	{
		owner = paramDetailView;
	}

	@Override
	public final void onClick(View paramView)
	{
			if (this.owner.currentData == null)
				this.owner.activity.showAlert("警告", this.owner.activity.getResources().getString(R.string.tip_no_data_cannot_close));
			else
			{
				// Entering the sub-page here is paired with exitSubPage in ApDetailClickListener
				// when the user goes back.
				JTradeActivity.enterSubPage();
				String str = this.owner.activity.getString(R.string.trade_ap_close_title);
				TradeView localTradeView = this.owner.activity.getCloseView();
				this.owner.activity.showPage(localTradeView.getView(), str, new ApDetailClickListener(this), null);
				// The selected row is loaded as a one-row ResponseTradeData with mode 2, where
				// HoldCloseClickListener passes 1. The cast below requires getCloseView to return
				// a TradeCloseView.
				localTradeView.onResult(this.owner.currentData.getRow(this.owner.selectedIndex3), 2);
                ((TradeCloseView) localTradeView).onEntrustFinished(true);
			}
	}
}
