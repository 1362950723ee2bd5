/*
 * Holds a run of price bars with its start index, end index and size; items stays null until
 * assigned.
 */
package com.stock.protocol;

public final class BarGroup {
	public int startIndex;
	public int endIndex;
	public int size;
	public PriceBar[] items;
	public BarGroup() {
		this.items = null;
	}
}
