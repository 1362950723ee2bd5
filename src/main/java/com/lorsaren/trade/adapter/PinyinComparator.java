/*
 * Compares two BaseItem objects by the string PinyinUtils.toPinyin returns for each item's pinyin
 * field.
 */
package com.lorsaren.trade.adapter;

import java.util.Comparator;

// 按照比较拼音进行排序。
public final class PinyinComparator implements Comparator {
	public final int compare(Object o1, Object o2) {
		// If either side is null, the two are treated as equal.
		if (o1 == null || o2 == null)
			return 0;
		BaseItem b1 = (BaseItem) o1;
		BaseItem b2 = (BaseItem) o2;

		String py1 = PinyinUtils.toPinyin(b1.pinyin);
		String py2 = PinyinUtils.toPinyin(b2.pinyin);
		return py1.compareTo(py2);
	}
}
