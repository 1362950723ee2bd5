/*
 * Handles the cancel button for a stop-profit order in a DetailView. After the state, data and
 * permission checks it shows a confirm dialog: the confirm button goes to
 * StopProfitCancelConfirmListener, and the cancel button only closes the dialog.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.connect.StockInfo;

final class StopProfitCancelClickListener implements View.OnClickListener
{
	final DetailView owner;

	StopProfitCancelClickListener(DetailView detailview)
	    {
	        owner = detailview;
	    }

	    @Override
	    public final void onClick(View view)
	    {
	        if(DetailView.checkNormalState(owner))
	        {
	            if(owner.currentData == null)
	                owner.activity.showAlert("警告", "未有数据，无法撤消止盈单。");
	            else
	            {
	                String s = owner.currentData.getValue("stock_code", owner.selectedIndex3);
	                // A stock that is found with a wDealStopProfitType other than 1 is refused; a
	                // code the stock manager does not find goes on to the confirmation.
	                StockInfo stockinfo = JTradeActivity.getStockManager().findStock(s);
	              //权限监测
	                if(stockinfo != null && stockinfo.wDealStopProfitType != 1)
	                {
	                	owner.activity.showAlert("警告", "没有撤消止盈价权限！");
	                }
	                else
	                {
	                	// As in the stop-loss handler, the cancel button comes first and the
	                	// confirm button second.
	                	owner.activity.showConfirmDialog("警告", "是否要撤消止盈单?", "取消", new StopProfitCancelDialogListener(this), "确定", new StopProfitCancelConfirmListener(this));
	                }	                
	            }
	        }
	    }
}
