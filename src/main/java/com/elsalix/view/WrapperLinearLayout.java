/*
 * A LinearLayout that intercepts every touch event, so children never receive touches and all
 * events go to its own onTouchEvent.
 */
package com.elsalix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class WrapperLinearLayout extends LinearLayout
  {

	public WrapperLinearLayout(Context context) {
		super(context);
	}

	public WrapperLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	 public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
	}
}
