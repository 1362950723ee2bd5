/*
 * Click handler for one row of a TableActivity. It clears the highlight on every row of dataLayout
 * and on the row at the same index in companyLayout. It then paints the clicked row and its
 * companyLayout partner with hq_all_bg and reports the row index to the activity.
 */
package com.elsalix.framework;

import android.view.View;
import android.widget.LinearLayout;

import com.lorsaren.xhdz.R;

final class TableCategoryClickListener implements View.OnClickListener {
    final TableActivity activity;
    private final LinearLayout categoryLayout;

    TableCategoryClickListener(TableActivity activity, LinearLayout categoryLayout) {
        this.activity = activity;
        this.categoryLayout = categoryLayout;
    }

    @Override
    public final void onClick(View arg0) {
        // dataLayout and companyLayout are walked by the same index, so companyLayout needs at
        // least as many children as dataLayout.
        int p = activity.dataLayout.getChildCount();
        for (int i = 0; i < p; i++) {
            activity.dataLayout.getChildAt(i).setBackgroundDrawable(null);
            activity.companyLayout.getChildAt(i).setBackgroundColor(
                    1711907);
            if (this.categoryLayout == activity.dataLayout.getChildAt(i)) {
                categoryLayout.setBackgroundColor(activity
                        .getResources()
                        .getColor(R.color.hq_all_bg));
                activity.companyLayout
                        .getChildAt(i)
                        .setBackgroundColor(
                                activity.getResources().getColor(R.color.hq_all_bg));
                // A click on the row already held in pendingIndex, i.e. a repeat click, also calls
                // setSelectedIndex, while onSelectionChanged runs on every click. E.g. clicking
                // row 2 twice: the first click sets pendingIndex to 2, and the second calls
                // setSelectedIndex(2).
                if (activity.pendingIndex == i)
                    activity.setSelectedIndex(i);
                activity.pendingIndex = i;
                activity.onSelectionChanged(i);
            }
        }
    }
}
