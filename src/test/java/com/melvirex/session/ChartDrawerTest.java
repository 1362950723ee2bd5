/*
 * Checks that ChartDrawer.drawBarSeries colours each volume bar by its bar's rise or fall. A
 * Canvas subclass records the paint colour of every drawLine call instead of drawing, so the
 * colours can be compared in draw order.
 */
package com.melvirex.session;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.stock.protocol.DrawParams;
import com.stock.protocol.KLineData;
import com.stock.protocol.PriceSnapshot;
import com.welmefen.ChartColors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The K-line's volume bars, in the colour of their bar's rise or fall. */
@RunWith(RobolectricTestRunner.class)
public class ChartDrawerTest {

	@Test
	public void volumeBarsNarrowEnoughForALineKeepTheirBarsColour() {
		KLineData data = new KLineData();
		data.periods = new PriceSnapshot[] { bar(10, 11), bar(11, 10) }; // a rise, then a fall
		data.pointCount = 2;
		data.maxVol = 100;
		DrawParams params = new DrawParams();
		params.topRect.set(0, 0, 100, 100);
		params.zValues = new float[] { 10, 20 };
		final List<Integer> colours = new ArrayList<Integer>();
		// Only drawLine is overridden, so the list fills only when the bars are drawn as lines.
		Canvas canvas = new Canvas() {
			@Override
			public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
				colours.add(paint.getColor());
			}
		};
		// With these arguments both bars go through drawLine: the rising bar's colour is recorded
		// first and the falling bar's second.
		ChartDrawer.drawBarSeries(canvas, new Paint(), 0, 2, data, 1, 0, 0, params);
		assertEquals(ChartColors.riseColor, colours.get(0).intValue());
		assertEquals(ChartColors.fallColor, colours.get(1).intValue());
	}

	static PriceSnapshot bar(double open, double close) {
		PriceSnapshot p = new PriceSnapshot();
		p.open = open;
		p.close = close;
		p.prevClose = 50; // its volume, as KLineLoader keeps it
		return p;
	}
}
