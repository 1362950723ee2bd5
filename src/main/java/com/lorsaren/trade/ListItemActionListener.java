/*
 * Handles row taps in HoldEntrustView. It stores the tapped index, then opens the actionMenu
 * detail page with a title chosen by viewType and a title listener that leads back to the list. It
 * then switches the activity state to 4, 1 and gives actionMenu a copy of the current result with
 * the index.
 */
package com.lorsaren.trade;

import android.view.View;

import com.lorsaren.xhdz.R;

final class ListItemActionListener implements MarketItemSelectListener {
	final HoldEntrustView owner;

	ListItemActionListener(HoldEntrustView view)
	{
		this.owner = view;
	}

	public final void onItemSelected(View view, int flag)
	{
		// Saved so that onResult can refresh this row's details after the list reloads.
		owner.selectedIndex2 = flag;
		// Only types 5, 6 and 7 open a page; for any other type, only the index is stored.
		switch(owner.viewType)
		{
		case 5:
			{
				String title1 = owner.activity.getString(R.string.trade_hold_title);
				String title2 = owner.activity.getString(R.string.trade_hold_detail_title);
				owner.activity.showPage(owner.actionMenu.getView(), title2,
						new HoldDetailTitleClickListener(this, title1), owner.actionMenu);
				owner.activity.switchState(4, 1, null); // 切换到详情子页面
				owner.actionMenu.onResult(owner.result != null ? owner.result
						.copy() : null, flag);
			}
			break;
		case 6:
		case 7:
			{
				// Type 6 uses the entrust titles and type 7 the pre-placed order titles.
				String subTitle = owner.viewType == 6 ? owner.activity
						.getString(R.string.trade_entrust_detail_title) : owner.activity.getString(R.string.trade_ap_entrust_detail_title);
				String title1 = owner.viewType == 6 ? owner.activity
						.getString(R.string.trade_entrust_title) : owner.activity.getString(R.string.trade_ap_entrust_title);
				owner.activity.showPage(owner.actionMenu.getView(), subTitle,
						new EntrustDetailTitleClickListener(this, title1), owner.actionMenu);
				owner.activity.switchState(4, 1, null); // 切换到详情子页面
				owner.actionMenu.onResult(owner.result != null ? owner.result
						.copy() : null, flag);
			}
			break;
		}
	}

	public final void onItemDeselected(View view, int flag)
	{	
	}
}
