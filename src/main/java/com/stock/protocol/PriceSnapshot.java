/*
 * Holds one price snapshot as doubles plus a long time and an int code.
 */
package com.stock.protocol;

public final class PriceSnapshot {

	public long time;

	public double open;

	public double high;

	public double low;

	public double close;

	public double amount;

	public int code;

	public double prevClose;

	public double lastPrice;

	/**
	 * Copies all nine fields by value, so no arrays are shared; src must be non-null.
	 */
	public final void copyFrom(PriceSnapshot src) {
		code = src.code;
		open = src.open;
		high = src.high;
		low = src.low;
		close = src.close;
		prevClose = src.prevClose;
		lastPrice = src.lastPrice;
		time = src.time;
		amount = src.amount;
	}

}
