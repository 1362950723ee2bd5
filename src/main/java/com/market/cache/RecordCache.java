/*
 * Holds one list of PriceBar records together with the sequence bounds of the BarGroup it was
 * restored from, plus a front-inserted list of integer sequence numbers. restoreState replaces the
 * records and takeRecords hands back up to maxSize of them as a new BarGroup. findIndex reports
 * through the found field, which addInfoIndex and hasInfoIndex read after each call.
 */
package com.market.cache;

import com.stock.protocol.BarGroup;
import com.stock.protocol.PriceBar;

import java.util.Vector;

final class RecordCache {
	private int firstSeq;
	private int lastSeq;
	private Vector records = new Vector();

	private Vector infoIndexes = new Vector();
	private boolean found = false;

	/**
	 * Linear scan that returns -1 for a null vector and 0 when the value is absent, so callers
	 * must check found rather than the index.
	 */
	private int findIndex(int seq, Vector cache) {
		found = false;
		if (cache == null) { return -1; }
		int size = cache.size();
		if (size == 0) { return 0; }
		for (int i = 0; i < size; i++) {
			Integer id = (Integer) cache.elementAt(i);
			if (id.intValue() == seq) {
				found = true;
				return i;
			}
		}
		return 0;
	}

	/**
	 * Copies records from the start into a new BarGroup carrying the stored bounds; with 5 records
	 * and maxSize 3, items holds records 0 to 2. Returns null when empty.
	 */
	public final BarGroup takeRecords(int maxSize) {
		BarGroup group;
		int i, size, splitSize, start = 0;
		PriceBar[] segment;

		size = records.size();
		if (size > 0) {
			group = new BarGroup();
			group.endIndex = start;
			group.startIndex = firstSeq;
			group.size = lastSeq;
			segment = new PriceBar[maxSize];
			splitSize = 0;

			for (i = 0; i < maxSize && i + start < size; i++) {
				segment[i] = (PriceBar) records.elementAt(i + start);
				splitSize++;
			}
			group.items = new PriceBar[splitSize];
			System.arraycopy(segment, 0, group.items, 0, splitSize);
			return group;
		} else {
			return null;
		}
	}

	/**
	 * group.items must not be null; startIndex and size are stored the same way takeRecords writes
	 * them back.
	 */
	public final void restoreState(BarGroup group) {
		int i, nums = group.items.length;
		if (records != null) {
			records.removeAllElements();
		}
		for (i = 0; i < nums; i++) {
			records.addElement(group.items[i]);
		}
		firstSeq = group.startIndex;
		lastSeq = group.size;
	}

	/**
	 * Absent values are inserted at index 0, so adding 5 and then 7 gives [7, 5]; duplicates are
	 * skipped.
	 */
	public final void addInfoIndex(int seq) {
		int index = findIndex(seq, infoIndexes);
		if (!found) {
			System.out.println("set__iInfoIndex---" + seq);
			infoIndexes.insertElementAt(new Integer(seq), index);
		}
	}

	public final boolean hasInfoIndex(int bId) {
		findIndex(bId, infoIndexes);
		return found;
	}
}
