/*
 * Holds one bar's date and time text, which default to empty strings, with integer open, high, low
 * and close values.
 */
package com.stock.protocol;

public final class PriceBar {
	public String date;
	public String time;
	public int open;
	public int high;
	public int low;
	public int close;

	public PriceBar() {
		this.date = "";
		this.time = "";
	}
}
