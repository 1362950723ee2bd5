package com.welmefen;

import android.graphics.RectF;

/**
 * Float rectangle used by the chart and grid drawing code.
 */
public class ChartRect extends RectF {

	public ChartRect() {
		super();
	}

	public ChartRect(float left, float top, float right, float bottom) {
		super(left, top, right, bottom);
	}

	public ChartRect(ChartRect r) {
		super(r);
	}

	/** Makes left <= right and top <= bottom. */
	public void normalize() {
		sort();
	}
}
