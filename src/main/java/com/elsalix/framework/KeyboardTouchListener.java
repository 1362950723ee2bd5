/*
 * Drives the stock keyboard from raw touches. A press resets its touch state, and a release clicks
 * the key under the finger. The key popup closes when the finger lifts or moves off every key.
 */
package com.elsalix.framework;

import android.view.MotionEvent;
import android.view.View;

final class KeyboardTouchListener implements View.OnTouchListener {

	KeyboardTouchListener(NewStockKeyboardView newStockKeyboardView) {
		keyboard = newStockKeyboardView;
	}

	final NewStockKeyboardView keyboard;

	public final boolean onTouch(View view, MotionEvent motionevent) {
		int ai[] = new int[2];
		view.getLocationOnScreen(ai);
		if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
			keyboard.resetTouchState();
		} else if (motionevent.getAction() == MotionEvent.ACTION_UP) {
			// Raw screen coordinates are passed, so findKeyAt works in screen space, not
			// view-local space.
			View view1 = keyboard.findKeyAt(motionevent.getRawX(),
					motionevent.getRawY());
			if (keyboard.popupWindow.isShowing())
				keyboard.popupWindow.dismiss();
			// Only keys that carry a tag count; a release over an untagged view clicks nothing.
			if (view1 != null && view1.getTag() != null)
				keyboard.onClick(view1);
		} else if (motionevent.getAction() == MotionEvent.ACTION_MOVE) {
			View view2 = keyboard.findKeyAt(motionevent.getRawX(),
					motionevent.getRawY());
			if (view2 == null)
				keyboard.popupWindow.dismiss();
		}
		// Consuming every event keeps the views' own click handling from firing, so key presses
		// arrive only through keyboard.onClick.
		return true;
	}
}
