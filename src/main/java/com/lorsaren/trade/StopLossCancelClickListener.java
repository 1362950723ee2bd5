/*
 * Handles the cancel button for a stop-loss order in a DetailView. After the state, data and
 * permission checks it shows a confirm dialog: the confirm button goes to
 * StopLossCancelConfirmListener, and the cancel button only closes the dialog.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.connect.StockInfo;

final class StopLossCancelClickListener implements View.OnClickListener
{
    final DetailView owner;

    StopLossCancelClickListener(DetailView detailview)
    {
        owner = detailview;
    }

    @Override
    public final void onClick(View view)
    {
        if(DetailView.checkNormalState(owner))
        {
            if(owner.currentData == null)
                owner.activity.showAlert("警告", "未有数据，无法撤消止损单。");
            else
            {
                String s = owner.currentData.getValue("stock_code", owner.selectedIndex3);
                // A stock that is found with a wDealStopLossType other than 1 is refused; a code
                // the stock manager does not find goes on to the confirmation.
                StockInfo stockinfo = JTradeActivity.getStockManager().findStock(s);
              //权限监测
                if(stockinfo != null && stockinfo.wDealStopLossType != 1)
                {
                	owner.activity.showAlert("警告", "没有撤消止损单权限！");
                } 
                else
                {
                	// The cancel button comes first and the confirm button second in this call.
                	owner.activity.showConfirmDialog("警告", "是否要撤消止损单?", "取消", new StopLossCancelDialogListener(this), "确定", new StopLossCancelConfirmListener(this));
                }
            }
        }
    }
    
}
