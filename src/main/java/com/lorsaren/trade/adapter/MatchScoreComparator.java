/*
 * Orders map entries ascending by their Integer values, which SearchFilter uses as match
 * positions, so items that match earlier in the text come first.
 */
package com.lorsaren.trade.adapter;

import java.util.Comparator;
import java.util.Map;

final class MatchScoreComparator implements Comparator {
	final SearchFilter filter;

	MatchScoreComparator(SearchFilter f) {
		this.filter = f;
	}

	public final int compare(Object o1, Object o2) {
		Map.Entry e1 = (Map.Entry) o1;
		Map.Entry e2 = (Map.Entry) o2;
		return ((Integer) e1.getValue()).intValue() - ((Integer) e2.getValue()).intValue();
	}
}
