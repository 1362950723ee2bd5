/*
 * Holds a time span, its bounds and a list of ranges. copyFrom copies the scalars and creates new
 * range objects, so the two lists share none; a null source list leaves this list unchanged.
 */
package com.stock.protocol;

public final class TimeRange {
	public long start;
	public long end;
	public long first;
	public long last;
	public int count = 0;

	public LongRange[] entries;

	public final void copyFrom(TimeRange src) {
		this.start = src.start;
		this.end = src.end;
		this.first = src.first;
		this.last = src.last;
		this.count = src.count;
		if (src.entries != null) {
			int j = src.entries.length;
			entries = new LongRange[j];
			for (int i = 0; i < j; i++) {
				entries[i] = new LongRange();
				entries[i].end = src.entries[i].end;
				entries[i].start = src.entries[i].start;
			}
		}

	}
}
