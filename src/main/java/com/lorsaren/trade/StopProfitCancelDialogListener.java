/*
 * Cancel button of the stop-profit confirmation: it only cancels the dialog, leaving the order
 * untouched and sending no request.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class StopProfitCancelDialogListener implements DialogInterface.OnClickListener
{
	final StopProfitCancelClickListener owner;

	StopProfitCancelDialogListener(StopProfitCancelClickListener stopprofitcancelclicklistener)
	    {
	        owner = stopprofitcancelclicklistener;
	    }

	    @Override
	    public final void onClick(DialogInterface dialogInterface, int i)
	    {
	        dialogInterface.cancel();
	    }
}
