// Stand-in for DragSortListView's (com.mobeta.android.dslv, ProGuard-renamed) DropListener.drop(from, to).
package com.mobeta.android.dslv;

public interface m {
    void a(int from, int to);
}
