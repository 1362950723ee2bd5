/*
 * Holds one chart bar's prices, volume and times plus four parallel arrays. The constructor gives
 * all four arrays the same length, so index i refers to the same point in each; the class has no
 * read or write logic.
 */
package com.stock.protocol;

public final class ChartData {

	public float open;
	public float close;
	public float high;
	public float low;
	public float volume;
	public float amount;
	public long openInterest;
	public float settle;
	public float basePrice;
	public double prevPrice;
	public double lastPrice;
	public long startTime;
	public long endTime;
	public float[] opens = null;
	public float[] closes = null;
	public long[] times = null;
	public double[] values = null;

	public int flags = 33792;

	public ChartData(int p_vCount) {
		this.opens = new float[p_vCount];
		this.closes = new float[p_vCount];
		this.times = new long[p_vCount];
		this.values = new double[p_vCount];
	}
}
