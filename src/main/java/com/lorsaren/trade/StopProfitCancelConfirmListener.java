/*
 * Confirm action of the stop-profit cancel dialog, passing the owner's current stop-loss and
 * stop-profit values on to DetailView.submitCancel.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class StopProfitCancelConfirmListener implements DialogInterface.OnClickListener
{
	final StopProfitCancelClickListener owner;

	StopProfitCancelConfirmListener(StopProfitCancelClickListener stopprofitcancelclicklistener)
	    {
	        owner = stopprofitcancelclicklistener;
	    }

	    @Override
	    public final void onClick(DialogInterface dialogInterface, int i)
	    {
	    	// Type 2 marks the stop-profit cancel; StopLossCancelConfirmListener passes 1 here.
	    	DetailView.submitCancel(owner.owner, 2, owner.owner.stopLossValue, owner.owner.stopProfitValue);
	    }
}
