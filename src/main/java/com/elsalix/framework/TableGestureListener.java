/*
 * Keeps the table's scroll views in step under gestures. Horizontal drags and flings move
 * categoryScrollView and horizontalScrollView by the same amount, while vertical ones move
 * verticalScrollView. Drag steps are measured from touch anchors stored on the activity. onDown
 * and the activity's touch trackers set these anchors, and onScroll advances them.
 */
package com.elsalix.framework;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class TableGestureListener extends GestureDetector.SimpleOnGestureListener {

	public TableGestureListener(TableActivity tableactivity) {
		viewWidth = 0;
		contentWidth = 0;
		activity = tableactivity;
		// Widths read before layout are 0, so the gesture methods reread them until they are
		// nonzero.
		viewWidth = activity.horizontalScrollView.getWidth();
		contentWidth = activity.horizontalScrollView.getChildAt(0).getWidth();
	}

	/**
	 * contentWidth - viewWidth is the largest scrollX. A 480-pixel view over 1200 pixels of
	 * content tops out at 720.
	 */
	int viewWidth;
	int contentWidth;
	final TableActivity activity;

	public final boolean onDown(MotionEvent motionevent) {
		activity.lastTouchEvent = motionevent;
		activity.touchDownX = motionevent.getRawX();
		activity.touchY = motionevent.getRawY();
		activity.touchX = activity.touchY;
		return super.onDown(motionevent);
	}

	public final boolean onFling(MotionEvent motionevent,
			MotionEvent motionevent1, float f, float f1) {
		if (motionevent1.getAction() == MotionEvent.ACTION_UP) {
			if (viewWidth == 0)
				viewWidth = activity.horizontalScrollView.getWidth();
			if (contentWidth == 0)
				contentWidth = activity.horizontalScrollView.getChildAt(0)
						.getWidth();
			// A fling that is mostly sideways moves the horizontal views; any other fling moves
			// the vertical one.
			if (Math.abs(f) > Math.abs(f1)) {
				int i = activity.horizontalScrollView.getScrollX();
				// only fling horizontally when not already at either edge
				if (i != 0 && i != contentWidth - viewWidth) {
					// fling takes the negated finger velocity. A leftward fling at -800 px/s
					// passes 800 and scrolls the content toward its right end.
					activity.categoryScrollView.fling((int) -f);
					activity.horizontalScrollView.fling((int) -f);
				}
			} else {
				activity.verticalScrollView.fling((int) -f1);
			}
		}
		return super.onFling(motionevent, motionevent1, f, f1);
	}

	public final boolean onScroll(MotionEvent motionevent,
			MotionEvent motionevent1, float f, float f1) {
		if (viewWidth == 0)
			viewWidth = activity.horizontalScrollView.getWidth();
		if (contentWidth == 0)
			contentWidth = activity.horizontalScrollView.getChildAt(0)
					.getWidth();
		float f2 = activity.touchDownX - motionevent1.getRawX();
		float f3 = activity.touchY - motionevent1.getRawY();
		// Moves under one pixel on both axes are ignored and leave the anchors where they are.
		if (Math.abs(f2) >= 1.0F || Math.abs(f3) >= 1.0F) {
			if (Math.abs(f2) > Math.abs(f3))
				if (activity.horizontalScrollView.getScrollX() == contentWidth
						- viewWidth
						&& motionevent1.getRawX() < activity.touchDownX) {
					// Reached when the view is already at its right edge and the finger moves
					// left, so neither horizontal view moves further.
					activity.categoryScrollView.scrollBy(0, 0);
					activity.horizontalScrollView.scrollBy(0, 0);
				} else {
					// Example: an anchor x of 300 with the finger now at 280 gives f2 of 20,
					// scrolling both views 20 pixels toward the right end.
					activity.categoryScrollView.scrollBy((int) f2, 0);
					activity.horizontalScrollView.scrollBy((int) f2, 0);
				}
			else
				activity.verticalScrollView.scrollBy(0, (int) f3);
			// Moving the anchors makes each call scroll by the step since the previous call, not
			// since the press.
			activity.touchDownX = motionevent1.getRawX();
			activity.touchY = motionevent1.getRawY();
		}
		return super.onScroll(motionevent, motionevent1, f2, f3);
	}
}
