/*
 * Each time it runs, scrolls the given HorizontalScrollView by the signed distance fixed at
 * construction, keeping the owning CustomScrollView alongside.
 */
package com.gz.scrollview;

import android.widget.HorizontalScrollView;

final class ScrollByRunnable implements Runnable {
    private final int distance;
    private final HorizontalScrollView scrollView;
    final CustomScrollView owner;

    public final void run() {
        this.scrollView.scrollBy(this.distance, 0);
    }

    ScrollByRunnable(CustomScrollView paramTableView, HorizontalScrollView paramScrollView, int distance) {

        this.owner = paramTableView;
        this.scrollView = paramScrollView;
        this.distance = distance;
    }
}
