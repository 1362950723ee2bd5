/*
 * Scrolls the given HorizontalScrollView by a fixed signed distance each time it runs, so a scroll
 * can be posted to happen later; a negative distance moves left.
 */
package com.gz.scrollview;

import android.widget.HorizontalScrollView;

final class HorizontalScrollByRunnable implements Runnable {
    private final int distance;
    private final HorizontalScrollView scrollView;
    final CustomHorizontalScrollView owner;

    public final void run() {
        this.scrollView.scrollBy(this.distance, 0);
    }

    HorizontalScrollByRunnable(CustomHorizontalScrollView paramTableView, HorizontalScrollView paramScrollView, int distance) {

        this.owner = paramTableView;
        this.scrollView = paramScrollView;
        this.distance = distance;
    }
}
