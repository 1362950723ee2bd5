/*
 * Tapping the title of the product info page shows TradeMenuView's root view again under the
 * stored menu title.
 */
package com.lorsaren.trade;

import android.view.View;

	final class MoreTitleClickListener implements View.OnClickListener {
		final TradeMenuItemClickListener owner;
		private final String title;

		MoreTitleClickListener(TradeMenuItemClickListener parent_1, String title_1)
		{
			owner = parent_1;
			title = title_1;
		}

		public final void onClick(View v)
		{
			owner.owner.activity.showPage(owner.owner.rootView, title, null, owner.owner);
		}
	}
