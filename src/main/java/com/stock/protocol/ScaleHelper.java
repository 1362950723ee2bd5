package com.stock.protocol;

import java.util.Hashtable;

public final class ScaleHelper {
	public static ScaleHelper instance;
	private StockInfo[] regions;
	public Hashtable cache;

	public ScaleHelper() {
		this.cache = new Hashtable();
	}

	// Distance between two times, leaving out the gaps between regions.
	public static int gapBetween(int a, int b, final StockInfo stockInfo) {
		int distance = 0;
		final byte count = stockInfo.itemCount;
		final int[] startTimes = new int[4];
		final int[] endTimes = new int[4];
		for (int i = 0; i < count; ++i) {
			startTimes[i] = stockInfo.items[i].start;
			endTimes[i] = stockInfo.items[i].end;
		}
		for (int i = Math.max(count, 0); i < 4; ++i) {
			startTimes[i] = 0;
			endTimes[i] = 0;
		}
		if (b < a) {
			final int temp = b;
			b = a;
			a = temp;
		}
		int lastIndex = -1;
		int firstIndex = -1;
		for (int i = 0; i < count; ++i) {
			if (b >= startTimes[i] && b <= endTimes[i]) {
				firstIndex = i;
			}
			if (a >= startTimes[i] && a <= endTimes[i]) {
				lastIndex = i;
			}
		}
		int result = 0;
		if (firstIndex != -1 && lastIndex != -1) {
			if (firstIndex != lastIndex) {
				for (int i = lastIndex + 1; i < firstIndex; ++i) {
					distance = endTimes[i] - startTimes[i];
				}
				int add = distance + endTimes[lastIndex] - a;
				result = add + b - startTimes[firstIndex];
			} else {
				result = b - a;
			}
		}
		if (result < 0) {
			result = -result;
		}
		return result;
	}

	// Moves a time forward by the given amount, skipping the gaps between regions.
	public static int alignToRegions(final long millis, int remaining,
			final StockInfo stockInfo) {
		final byte count = stockInfo.itemCount;
		final int[] startTimes = new int[count];
		final int[] endTimes = new int[count];
		for (int i = 0; i < count; ++i) {
			startTimes[i] = stockInfo.items[i].start;
			endTimes[i] = stockInfo.items[i].end;
		}
		int cursor = (int) millis;
		int previousEnd = cursor;
		for (int i = 0; i < count; ++i) {
			int currentStart = startTimes[i];
			final int currentEnd = endTimes[i];
			if (cursor > currentEnd) {
				previousEnd = cursor;
			} else {
				if (cursor < currentStart) {
					cursor = currentStart;
				}
				final int available = currentEnd - cursor;
				if (available > remaining) {
					return cursor + remaining;
				}
				remaining -= available;
				cursor = currentEnd;
				previousEnd = cursor;
			}
		}
		return previousEnd;
	}

	public static ScaleHelper getInstance() {
		if (ScaleHelper.instance == null) {
			ScaleHelper.instance = new ScaleHelper();
		}
		return ScaleHelper.instance;
	}

	public final StockInfo findRegionById(final int id) {
		StockInfo matched = null;
		if (this.regions != null) {
			final int length = this.regions.length;
			for (int i = 0; i < length; ++i) {
				if (id == this.regions[i].count) {
					matched = this.regions[i];
					break;
				}
			}
		}
		return matched;
	}

	public final void setRegions(final StockInfo[] stockInfo) {
		this.regions = stockInfo;
	}
}
