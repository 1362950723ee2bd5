/*
 * Dialog button handler for an entrust detail page that only cancels the dialog and sends no
 * request.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class CancelDialogListener2 implements DialogInterface.OnClickListener
{
	final EntrustDetailPage owner;

	CancelDialogListener2(EntrustDetailPage paramEntrustDetailPage)
	{
		owner = paramEntrustDetailPage;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		paramDialogInterface.cancel();
	}
}
