/*
 * Cancel button of the stop-loss confirmation: it only cancels the dialog, leaving the order
 * untouched and sending no request.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class StopLossCancelDialogListener implements DialogInterface.OnClickListener
{
	 final StopLossCancelClickListener owner;

	 StopLossCancelDialogListener(StopLossCancelClickListener stoplosscancelclicklistener)
	    {
	        owner = stoplosscancelclicklistener;
	    }

	    @Override
	    public final void onClick(DialogInterface dialogInterface, int i)
	    {
	        dialogInterface.cancel();
	    }
}
