/*
 * Same 5-pixel step as the CustomScrollView variant, but owned by a CustomHorizontalScrollView:
 * each run moves the given HorizontalScrollView right when direction is positive and left
 * otherwise.
 */
package com.gz.scrollview;

import android.widget.HorizontalScrollView;

final class HorizontalAutoScrollRunnable implements Runnable {
    private final int direction;
    private final HorizontalScrollView scrollView;
    final CustomHorizontalScrollView owner;

    public final void run() {
        if (this.direction > 0) {
            this.scrollView.scrollBy(5, 0);
            return;
        }
        // A direction of 0 also reaches this line, so it scrolls left.
        this.scrollView.scrollBy(-5, 0);
    }


    HorizontalAutoScrollRunnable(CustomHorizontalScrollView paramTableView, int direction, HorizontalScrollView paramScrollView) {
        this.owner = paramTableView;
        this.direction = direction;
        this.scrollView = paramScrollView;
    }
}
