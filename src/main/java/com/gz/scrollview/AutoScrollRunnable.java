/*
 * Scrolls one HorizontalScrollView by a fixed 5 pixels each time it runs, to the right or left
 * depending on the sign of direction, and keeps the owning CustomScrollView alongside.
 */
package com.gz.scrollview;

import android.widget.HorizontalScrollView;

final class AutoScrollRunnable implements Runnable {
    private final int direction;
    private final HorizontalScrollView scrollView;
    final CustomScrollView owner;

    public final void run() {
        if (this.direction > 0) {
            this.scrollView.scrollBy(5, 0);
            return;
        }
        // Zero or negative direction both take this branch and scroll left.
        this.scrollView.scrollBy(-5, 0);
    }


    AutoScrollRunnable(CustomScrollView paramTableView, int direction, HorizontalScrollView paramScrollView) {
        this.owner = paramTableView;
        this.direction = direction;
        this.scrollView = paramScrollView;
    }
}
