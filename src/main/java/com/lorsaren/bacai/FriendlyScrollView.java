/*
 * A ScrollView that also feeds every touch event to an attached GestureDetector.
 * setGestureDetector must be called before the first touch, because both touch methods use the
 * detector without a null check.
 */
package com.lorsaren.bacai;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 友好滚动视图
 * 
 * 
 */
public class FriendlyScrollView extends ScrollView {

	/**
	 * 继承了 ScrollView
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public FriendlyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	/**
	 * 继承了 ScrollView
	 * 
	 * @param context
	 * @param attrs
	 */
	public FriendlyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * 继承了 ScrollView
	 * 
	 * @param context
	 */
	public FriendlyScrollView(Context context) {
		super(context);
	}

	GestureDetector mGestureDetector;

	public final void setGestureDetector(GestureDetector mGestureDetector) {
		this.mGestureDetector = mGestureDetector;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mGestureDetector.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
		// Always reports the event as handled, so the view keeps receiving the rest of the
		// gesture.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		super.onTouchEvent(ev);
		// Returns the detector's result rather than the scroll view's.
		return mGestureDetector.onTouchEvent(ev);
	}
}
