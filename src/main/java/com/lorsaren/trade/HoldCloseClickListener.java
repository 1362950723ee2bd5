/*
 * Opens the close-order sub-page for the selected holding row in a DetailView, or warns when no
 * data is loaded. Going back from that page is handled by HoldDetailClickListener.
 */
package com.lorsaren.trade;

import android.view.View;

import com.lorsaren.xhdz.R;

final class HoldCloseClickListener implements View.OnClickListener
{
	final DetailView owner;

	HoldCloseClickListener(DetailView paramDetailView)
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
				String str = this.owner.activity.getString(R.string.trade_mp_close_title);
				TradeView localTradeView = this.owner.activity.getCloseView();
				// Paired with exitSubPage in HoldDetailClickListener. Unlike the
				// ApCloseClickListener flow, this call comes after the close view is fetched.
				JTradeActivity.enterSubPage();
				this.owner.activity.showPage(localTradeView.getView(), str, new HoldDetailClickListener(this), null);
				// The selected row is passed with mode 1, where ApCloseClickListener passes 2.
				// getCloseView must return a TradeCloseView for the cast that follows.
				localTradeView.onResult(this.owner.currentData.getRow(this.owner.selectedIndex3), 1);
                ((TradeCloseView) localTradeView).onEntrustFinished(true);
			}
	}
}
