/*
 * On dialog confirmation, shows the progress indicator once and then asks the account to cancel
 * each entrust number in the list.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

import java.util.ArrayList;

final class ClearSelectionDialogListener implements DialogInterface.OnClickListener
{
	final EntrustDetailPage owner;
	/**
	 * Number of leading list entries to cancel; it must not exceed items.size(), or get throws
	 * IndexOutOfBoundsException.
	 */
	private final int count;
	/**
	 * Each entry is cast to String when it is sent, so the list must hold only strings.
	 */
	private final ArrayList items;

	ClearSelectionDialogListener(EntrustDetailPage paramEntrustDetailPage, int paramInt, ArrayList paramArrayList)
	{
		owner = paramEntrustDetailPage;
		count = paramInt;
		items = paramArrayList;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		this.owner.activity.showProgress();
		int i = 0;
		while (true)
		{
			if (i >= this.count)
				return;
			this.owner.account.cancelEntrust((String)this.items.get(i));
			i++;
		}
	}
}
