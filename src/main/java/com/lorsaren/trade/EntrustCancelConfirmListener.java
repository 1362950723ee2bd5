/*
 * Confirm action of the price-order cancel dialog: it closes the dialog and sends a cancel request
 * for the selected row's entrust number.
 */
package com.lorsaren.trade;

import android.view.View;

final class EntrustCancelConfirmListener implements View.OnClickListener
{
	final EntrustCancelClickListener owner;

	EntrustCancelConfirmListener(EntrustCancelClickListener paramEntrustCancelClickListener)
	{
		owner = paramEntrustCancelClickListener;
	}

	@Override
	public final void onClick(View paramView)
	{
		this.owner.owner.dialog.dismiss();
		// This check runs later than the click that opened the dialog, so it is made again; with
		// null data nothing is sent. A blank number reaches cancelEntrust as "-", because getValue
		// returns that.
		if (this.owner.owner.currentData != null)
		{
			String str = this.owner.owner.currentData.getValue("entrust_no", this.owner.owner.selectedIndex3).trim();
			this.owner.owner.activity.showProgress();
			this.owner.owner.account.cancelEntrust(str);
		}
	}
}
