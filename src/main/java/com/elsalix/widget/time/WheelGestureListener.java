/*
 * Turns touch gestures into wheel motion. A drag moves the wheel directly. A fling starts the
 * shared scroller and the handler's message loop. A touch while the wheel is moving stops both.
 * All state is kept in the WheelView passed in, whose scroller and lastScrollY the handler then
 * reads step by step.
 */
package com.elsalix.widget.time;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 
* 
* 类说明 
* 滑轮滑动监听
 */
final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

	WheelGestureListener(WheelView view) {
		wheelView = view;
	}

	@Override
	public final boolean onDown(MotionEvent event) {
		// Only a touch during motion is claimed: the scroller stops and queued steps are dropped.
		if (wheelView.isScrollingPerformed) {
			wheelView.scroller.forceFinished(true);
			wheelView.clearMessages();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
		// Fling starts from the absolute pixel position, e.g. item 3 at height 40 with offset 5
		// gives 125.
		wheelView.lastScrollY = wheelView.currentItem * wheelView.getItemHeight() + wheelView.scrollingOffset;
		int i;
		int j;
		if (wheelView.isCyclic) {
			i = 0x7fffffff;
		} else {
			i = wheelView.adapter.getItemsCount() * wheelView.getItemHeight();
		}
		if (wheelView.isCyclic) {
			j = -i;
		} else {
			j = 0;
		}
		// Velocity is negated and halved. The range is ±Integer.MAX_VALUE for a cyclic wheel,
		// otherwise 0 to count × item height.
		wheelView.scroller.fling(0, wheelView.lastScrollY, 0, (int) (-velocityY) / 2, 0, 0, j, i);
		wheelView.setNextMessage(0);
		return true;
	}

	@Override
	public final boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
		wheelView.startScrolling();
		// GestureDetector reports previous minus current Y, so the sign is flipped.
		wheelView.doScroll((int) (-distanceY));
		return true;
	}

	final WheelView wheelView;
}
