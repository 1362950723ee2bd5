/*
 * Base for chart drawers: paintChart always delegates to drawChart for subclasses to override,
 * while the base drawChart and onTouchMove do nothing.
 */
package com.lorsaren.bacai.market;

import android.graphics.Canvas;
import android.graphics.Paint;

public class MarketPlaceholder {

	public final void paintChart(Canvas canvas, Paint paint) {
		drawChart(canvas, paint);
	}

	protected void drawChart(Canvas canvas, Paint paint) {
	}

	public void onTouchMove(float x, float y) {
	}
}
