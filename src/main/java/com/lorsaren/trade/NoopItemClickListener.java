/*
 * Ignores plain item clicks on the HoldEntrustView list; row selection reaches
 * ListItemActionListener through the change listener.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;

final class NoopItemClickListener implements AdapterView.OnItemClickListener {
	final HoldEntrustView owner;

	NoopItemClickListener(HoldEntrustView parent_1)
	{
		owner = parent_1;
	}

	public final void onItemClick(AdapterView parent_1,
			View view_1, int index_1, long id_1)
	{

	}
}
