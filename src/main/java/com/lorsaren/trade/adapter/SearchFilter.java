/*
 * Narrows the adapter's items to those that match a query and orders them by where each match
 * starts. A first pass keeps the items whose sort key contains the query's leading pinyin letters
 * in order. A second pass looks for a Chinese-text, full-pinyin or initials match and records
 * where it starts. The results replace the adapter's visible list when they are published on the
 * UI thread.
 */
package com.lorsaren.trade.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Filters the adapter's items by the query, ordered by match position.
final class SearchFilter extends Filter {

	final SearchListAdapter adapter;

	SearchFilter(SearchListAdapter searchListAdapter) {
		this.adapter = searchListAdapter;
	}

	protected final synchronized FilterResults performFiltering(
			CharSequence query) {
		FilterResults results;
		int length;
		ArrayList qualified;
		ArrayList matched;
		Map map;
		int size;

		// this pieces update adapter's query, because when it update the view
		// item in getView(), queryString is needed.
		adapter.query = query.toString().toLowerCase();
		results = new FilterResults();

		qualified = new ArrayList();
		matched = new ArrayList();
		map = new LinkedHashMap(); // integer:index of match

		if (adapter.allItems != null && adapter.allItems.size() != 0) {
			String queryString = adapter.query;
			// The count comes from displayNames, while sortKeys and allItems are read by the same
			// index, so the lists that LoadDataTask builds must already exist.
			int count = adapter.displayNames.size();

			String pinyin = PinyinUtils.toPinyin(queryString);
			int prefixPinyinSize = pinyin.length();
			// The first pass uses at most three letters of the query's pinyin. For example, if
			// that pinyin is "zhang", the prefix is z, h, a.
			int prefixCount = prefixPinyinSize >= 3 ? 3 : prefixPinyinSize;
			char[] prefixPinyinQueryArray = new char[prefixCount];
			for (int i = 0; i < prefixCount; i++)
				prefixPinyinQueryArray[i] = pinyin.charAt(i);

			for (int i = 0; i < count; i++) {
				char[] sortKey = ((String) adapter.sortKeys.get(i))
						.toCharArray();
				int index = 0;
				if (prefixCount == 0) {
					qualified.add((BaseItem) adapter.allItems.get(i));
					continue;
				}
				// The prefix letters must appear in the sort key in order but need not be
				// adjacent. With the prefix z, h, a, the key "zhao" qualifies at its third letter,
				// and an empty prefix has already let the item through.
				for (int j = 0, length_sortKey = sortKey.length; j < length_sortKey; j++) {
					if (sortKey[j] == prefixPinyinQueryArray[index]) {
						index++;
						if (index >= prefixCount) {
							qualified.add((BaseItem) adapter.allItems.get(i));
							break;
						}
					}
				}
			}
			length = qualified.size();
			for (int i = 0; i < length; i++) {
				// entries containing '#' are not searched
				if (((BaseItem) qualified.get(i)).name.contains("#"))
					continue;
				// The query decides which match kind is tried: Chinese text is tested only against
				// the name, and otherwise the lowercased pinyin is tried first, then the initials.
				// The stored value is the position where the match starts.
				if (PinyinUtils.containsChinese(queryString)) {
					if (((BaseItem) qualified.get(i)).name.contains(queryString)) {
						int firstIndex = ((BaseItem) qualified.get(i)).name.indexOf(queryString);
						map.put((BaseItem) qualified.get(i), Integer.valueOf(firstIndex));
					}
				}
				else if (((BaseItem) qualified.get(i)).pinyin.toLowerCase()
					.contains(queryString)) {
					int firstIndex = ((BaseItem) qualified.get(i)).pinyin.toLowerCase()
						.indexOf(queryString);
					map.put((BaseItem) qualified.get(i), Integer.valueOf(firstIndex));
				}
				else if (PinyinUtils.matchPinyin(pinyin.toCharArray(), 0, 0,
					((BaseItem) qualified.get(i)).initials)) {
					// matchPinyin reports its position through the static
					// PinyinUtils.lastMatchIndex, so this read has to follow the call directly.
					int firstIndex = PinyinUtils.lastMatchIndex;
					map.put((BaseItem) qualified.get(i), Integer.valueOf(firstIndex));
				}
			}

			List list = new ArrayList(map.entrySet());
			// Collections.sort is stable, so items with the same position keep the order in which
			// they were added to the LinkedHashMap.
			Collections.sort(list, new MatchScoreComparator(this));

			size = list.size();
			for (int i = 0; i < size; i++)
				matched.add((BaseItem) ((Map.Entry) list.get(i)).getKey());
		}

		results.values = matched;
		results.count = matched.size();
		return results;
	}

	protected final void publishResults(CharSequence constraint,
			FilterResults results) {
		adapter.visibleItems = (ArrayList) results.values;

		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}
}
