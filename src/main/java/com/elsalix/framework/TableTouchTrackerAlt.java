/*
 * Records each press's raw position and event on the table activity as the anchor for later drag
 * measurement. It returns false so the touch is not consumed.
 */
package com.elsalix.framework;

import android.view.MotionEvent;
import android.view.View;

final class TableTouchTrackerAlt implements View.OnTouchListener {
	TableTouchTrackerAlt(TableActivity tableactivity) {
		activity = tableactivity;
	}

	final TableActivity activity;

	public final boolean onTouch(View view, MotionEvent motionevent) {
		if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
			activity.lastTouchEvent = motionevent;
			activity.touchDownX = motionevent.getRawX();
			activity.touchY = motionevent.getRawY();
			activity.touchX = activity.touchY;
		}
		return false;
	}
}
