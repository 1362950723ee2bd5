/*
 * Holds layout input for chart drawing: three float coordinate arrays, gap, offset, count, row and
 * column values, a margin, and rectangles for the chart areas and the indicator and zoom buttons.
 */
package com.stock.protocol;

import com.welmefen.ChartRect;

public final class DrawParams {
	public float[] xValues;
	public float[] yValues;
	public float[] zValues;
	public int gap;
	public int offset;
	public int count;
	public int rows;
	public int cols;
	public ChartRect topRect;
	public ChartRect bottomRect;
	public ChartRect leftRect;
	public ChartRect indicatorButtonRect;
	public ChartRect zoomInRect;
	public ChartRect zoomOutRect;
	public int margin;

	/**
	 * The rectangles start at zero size so they are non-null before layout fills them in; the
	 * arrays stay null.
	 */
	public DrawParams() {
		this.xValues = null;
		this.yValues = null;
		this.zValues = null;
		this.topRect = new ChartRect(0.0f, 0.0f, 0.0f, 0.0f);
		this.bottomRect = new ChartRect(0.0f, 0.0f, 0.0f, 0.0f);
		this.leftRect = new ChartRect(0.0f, 0.0f, 0.0f, 0.0f);
		this.indicatorButtonRect = new ChartRect(0.0f, 0.0f, 0.0f, 0.0f);
		this.zoomInRect = new ChartRect(0.0f, 0.0f, 0.0f, 0.0f);
		this.zoomOutRect = new ChartRect(0.0f, 0.0f, 0.0f, 0.0f);
	}
}
