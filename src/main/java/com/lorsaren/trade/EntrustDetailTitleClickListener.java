/*
 * When the title of an entrust detail page is tapped, shows the owning HoldEntrustView list again
 * under the stored title and switches the activity state to 0, -1.
 */
package com.lorsaren.trade;

import android.view.View;

	final class EntrustDetailTitleClickListener implements View.OnClickListener {
		final ListItemActionListener owner;
		private final String title;

		EntrustDetailTitleClickListener(ListItemActionListener owner_1, String parent_1)
		{
			owner = owner_1;
			title = parent_1;
		}

		public final void onClick(View v)
		{
			owner.owner.activity.showPage(owner.owner.getView(),
					title, null, owner.owner);
			owner.owner.activity.switchState(0, -1,
					owner.owner);
		}
	}
