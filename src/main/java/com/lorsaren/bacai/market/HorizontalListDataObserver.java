/*
 * Adapter observer for HorizontialListView. A data change marks the view's data as changed while
 * holding the view's lock, and an invalidation resets the view; both then redraw and re-layout it.
 */
package com.lorsaren.bacai.market;

import android.database.DataSetObserver;

final class HorizontalListDataObserver extends DataSetObserver {
    final HorizontialListView listView;

    HorizontalListDataObserver(HorizontialListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onChanged() {
        synchronized (this.listView) {
            HorizontialListView.markDataChanged(this.listView);
        }

        this.listView.setEmptyView(this.listView.getEmptyView());
        this.listView.invalidate();
        this.listView.requestLayout();
    }

    @Override
    public final void onInvalidated() {
        this.listView.reset();
        this.listView.invalidate();
        this.listView.requestLayout();
    }
}
