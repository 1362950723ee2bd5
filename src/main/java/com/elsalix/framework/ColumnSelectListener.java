/*
 * Highlights a tapped row of the table activity. Every row in dataLayout loses its background and
 * every companyLayout row is reset. The row whose companyLayout child is this listener's layout
 * gets the highlight color in both layouts, and the activity is told the new index.
 */
package com.elsalix.framework;

import android.view.View;
import android.widget.LinearLayout;

import com.lorsaren.xhdz.R;

final class ColumnSelectListener implements View.OnClickListener {

	ColumnSelectListener(TableActivity tableactivity,
			LinearLayout linearlayout) {
		activity = tableactivity;
		layout = linearlayout;
	}

	final TableActivity activity;
	private final LinearLayout layout;

	public final void onClick(View view) {
		// Row j of dataLayout pairs with row j of companyLayout, so companyLayout needs at least
		// as many children as dataLayout.
		int i = activity.dataLayout.getChildCount();
		for (int j = 0; j < i; j++) {
			activity.dataLayout.getChildAt(j).setBackgroundDrawable(null);
			activity.companyLayout.getChildAt(j).setBackgroundColor(0x1a1f23);
			if (layout == activity.companyLayout.getChildAt(j)) {
				activity.dataLayout.getChildAt(j).setBackgroundColor(
						activity.getResources().getColor(R.color.hq_all_bg));
				layout.setBackgroundColor(activity.getResources().getColor(
						R.color.hq_all_bg));
				// pendingIndex still holds the previous tap here. Tapping row 2 twice makes
				// pendingIndex 2, so setSelectedIndex(2) runs before onSelectionChanged(2).
				if (activity.pendingIndex == j) {
					activity.setSelectedIndex(j);
				}
				activity.pendingIndex = j;
				activity.onSelectionChanged(j);
			}
		}
	}
}
