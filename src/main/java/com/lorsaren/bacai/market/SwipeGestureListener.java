/*
 * Gesture listener that turns horizontal flings into page changes on the message dialog's pager.
 * Other gestures are passed to the default handling or reported as not handled.
 */
package com.lorsaren.bacai.market;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final JQuoteMessageDialog dialog;

    public SwipeGestureListener(JQuoteMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        JQuoteMessageDialog target;
        // A fling counts when the finger travels more than 100 px and moves faster than 50 px per
        // second across; a swipe from x=400 to x=250 moves 150 px left and advances one page.
        if (start.getX() - end.getX() > 100.0F && Math.abs(velocityX) > 50.0F) {
            target = this.dialog;
            target.pageIndex = target.pageIndex + 1;
            this.dialog.msgContainer.scrollToPage(this.dialog.pageIndex);
        } else if (end.getX() - start.getX() > 100.0F && Math.abs(velocityX) > 50.0F && this.dialog.pageIndex > 0) {
            target = this.dialog;
            target.pageIndex = target.pageIndex - 1;
            this.dialog.msgContainer.scrollToPage(this.dialog.pageIndex);
        }

        // Every fling is reported as handled, even one that matched neither direction and moved no
        // page.
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
    }

    @Override
    public final boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
        return super.onScroll(start, end, distanceX, distanceY);
    }

    @Override
    public final void onShowPress(MotionEvent event) {
        super.onShowPress(event);
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        return false;
    }
}
