/*
 * Routes each touch event to the given GestureDetector; the detector's return value decides
 * whether the view consumes the event, so unrecognised gestures fall through to other handling.
 */
package com.lorsaren.trade;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener implements View.OnTouchListener {
	private final GestureDetector detector;
	final DetailView owner;

	GestureTouchListener(DetailView detailView, GestureDetector gestureDetector) {
		this.owner = detailView;
		this.detector = gestureDetector;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		return this.detector.onTouchEvent(event);
	}
}
