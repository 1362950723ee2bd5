/*
 * Handles the cancel button for a price order in a DetailView. It checks the view state, then that
 * a row is loaded, then the stock's permission, and then asks for confirmation in an
 * AlertDialogView whose confirm button goes to EntrustCancelConfirmListener.
 */
package com.lorsaren.trade;

import android.view.View;

import com.elsalix.widget.AlertDialogView;
import com.brilaria.connect.StockInfo;
import com.lorsaren.xhdz.R;

final class EntrustCancelClickListener implements View.OnClickListener
{
	final DetailView owner;

	EntrustCancelClickListener(DetailView paramDetailView)
	{
		owner = paramDetailView;
	}

	@Override
	public final void onClick(View paramView)
	{
		// A new dialog is built on every click and stored on the owner so that
		// EntrustCancelConfirmListener can dismiss it later.
		this.owner.dialog = new AlertDialogView(this.owner.activity);
		if(DetailView.checkNormalState(owner))
        {
			if(this.owner.currentData == null)
			  this.owner.activity.showAlert("警告", "未有数据，无法撤消指价委托单。");
			else
			{
				String s = this.owner.currentData.getValue("stock_code", this.owner.selectedIndex3);
				StockInfo stockinfo = JTradeActivity.getStockManager().findStock(s);
                // Only a stock that is found and has a wDealTimeType other than 1 is refused; a
                // code the stock manager does not find goes on to the confirmation.
                if(stockinfo != null && stockinfo.wDealTimeType != 1)
                  this.owner.activity.showAlert(this.owner.activity.getResources().getString(R.string.text_warning), this.owner.activity.getResources().getString(R.string.tip_no_special_open_permission));
                else
                {
                  this.owner.dialog.setTitleText("警告");
                  this.owner.dialog.setMessageText("是否要撤消指价委托单?");
                  // Slot 0 carries the confirm action and slot 1 carries the DismissClickListener.
                  this.owner.dialog.setButton(0, null, new EntrustCancelConfirmListener(this));
		          this.owner.dialog.setButton(1, null, new DismissClickListener(this));
		          this.owner.dialog.show();
                }
			}
        }
}}
