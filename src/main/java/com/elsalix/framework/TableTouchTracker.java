/*
 * Records the press position as the table's shared touch anchor. A release within 10 pixels of it
 * on both axes counts as a tap on a column header. Returning false leaves the touch unconsumed.
 */
package com.elsalix.framework;

import android.view.MotionEvent;
import android.view.View;

final class TableTouchTracker implements View.OnTouchListener {

	TableTouchTracker(TableActivity tableactivity) {
		activity = tableactivity;
	}

	final TableActivity activity;

	public final boolean onTouch(View view, MotionEvent motionevent) {
		// A press at (100, 40) released at (106, 45) is a tap. Released at (115, 45) it is not,
		// since x moved 15.
		if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
			activity.lastTouchEvent = motionevent;
			activity.touchDownX = motionevent.getRawX();
			activity.touchY = motionevent.getRawY();
			activity.touchX = activity.touchY;
		} else if (motionevent.getAction() == MotionEvent.ACTION_UP
				&& Math.abs(motionevent.getRawX() - activity.touchDownX) < 10
				&& Math.abs(motionevent.getRawY() - activity.touchY) < 10) {
			// a tap on a column header: its column (the first header is the name column)
			activity.onHeadClick(activity.categoryLayout.indexOfChild(view) + 1);
		}
		return false;
	}

}
