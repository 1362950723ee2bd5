/*
 * Confirm action of the stop-loss cancel dialog, passing the owner's current stop-loss and
 * stop-profit values on to DetailView.submitCancel.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class StopLossCancelConfirmListener implements DialogInterface.OnClickListener
{
	final StopLossCancelClickListener owner;

	StopLossCancelConfirmListener(StopLossCancelClickListener stoplosscancelclicklistener)
	    {
	        owner = stoplosscancelclicklistener;
	    }

	    @Override
	    public final void onClick(DialogInterface dialogInterface, int i)
	    {
	    	// Type 1 marks the stop-loss cancel; StopProfitCancelConfirmListener passes 2 here.
	    	DetailView.submitCancel(owner.owner, 1, owner.owner.stopLossValue, owner.owner.stopProfitValue);
	    }
}
