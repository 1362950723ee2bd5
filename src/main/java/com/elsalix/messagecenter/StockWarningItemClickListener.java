/*
 * Toggles row selection in the stock warning list. Tapping the row that is already selected clears
 * the selection, and tapping any other row selects it instead.
 */
package com.elsalix.messagecenter;

import android.view.View;
import android.widget.AdapterView;

final class StockWarningItemClickListener implements
		AdapterView.OnItemClickListener {
    final StockWarningListPage page;

    StockWarningItemClickListener(StockWarningListPage page) {
        this.page = page;
    }

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// only the current warnings list (type 1) supports selection
		if(page.warnType != 1)
		{
			return;
		}
		if(page.adapter.getSelectedPosition() == position)
		{
			page.adapter.clearSelection();
		}
		else
		{
			page.adapter.setSelectedPosition(position);
		}
	}

}
