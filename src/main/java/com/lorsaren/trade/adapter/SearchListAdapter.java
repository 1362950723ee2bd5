/*
 * Lists items for a search screen and highlights the part of each name that matches the current
 * query. The constructor keeps the full list as allItems and starts LoadDataTask to build the
 * parallel lookup lists. SearchFilter later replaces visibleItems with its results and sets query,
 * which getView reads when it draws rows.
 */
package com.lorsaren.trade.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.welmefen.TextUtils2;
import com.lorsaren.xhdz.R;

import java.util.ArrayList;
import java.util.List;

public final class SearchListAdapter extends BaseAdapter implements Filterable {
	private LayoutInflater inflater;

	List displayNames;
	List sortKeys;
	List extras;
	List allItems;
	boolean dataLoaded = false;

	// updated in the Filter.
	List visibleItems;

	/**
	 * Selects where LoadDataTask gets display names: 0 reads GroupedItem display names and 1 reads
	 * plain names.
	 */
	int mode;

	// supports highlighting search query.
	// set in SearchFilter.performFiltering().
	String query;

	public SearchListAdapter(Context context, List items) {
		this.mode = 1;
		this.query = "";
		inflater = LayoutInflater.from(context);
		this.visibleItems = items;
		this.allItems = this.visibleItems; // 保存原始item列表，因为后续visibleItems会被替换。
		new LoadDataTask(this, (byte) 0).execute(new Void[0]);
	}

	public final boolean getDataLoaded() {
		return dataLoaded;
	}

	public final int getCount() {
		return visibleItems.size();
	}

	public final Filter getFilter() 
	{
		return new SearchFilter(this);
	}

	public final Object getItem(int position) {
		return visibleItems.get(position);
	}

	/**
	 * The row's position doubles as its id.
	 */
	public final long getItemId(int id) {
		return id;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		SearchViewHolder holder;

		if (convertView == null) {
			holder = new SearchViewHolder(this);
			convertView = inflater.inflate(R.layout.layout_search_list_item,
					null);
			holder.catalogView = (TextView) convertView
					.findViewById(R.id.tv_catalog);
			holder.nickView = (TextView) convertView.findViewById(R.id.tv_nick);
			convertView.setTag(holder);
		} else
			holder = (SearchViewHolder) convertView.getTag();

		BaseItem item = (BaseItem) visibleItems.get(position);
		String name = TextUtils2.stripHashPrefix(item.name);

		// the catalog view is not used in search results.
		holder.catalogView.setVisibility(View.GONE);
		// First shows the name with every occurrence of the query wrapped in an orange font tag.
		// The branches below replace this text with a span when they find a match.
		holder.nickView.setText(Html.fromHtml(name.replace(query,
				"<font color='#ff8c00'>" + query + "</font>")));

		if (!query.equals("")) {
			if (name.contains(query)) { // Chinese.
				int st = name.indexOf(query);
				if (st != -1) {
					SpannableStringBuilder builder = new SpannableStringBuilder(name);
					builder.setSpan(new ForegroundColorSpan(0xFFFF8C00), st, st+query.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

					holder.nickView.setText(builder);
				}
			}
			else if (item.pinyin.toLowerCase().contains(query.toLowerCase())) { // pinyin.
				// The index found in the pinyin is used as a character offset into the name, so
				// the span is applied only when it fits inside the name.
				int st = item.pinyin.toLowerCase().indexOf(query);
				if (st != -1 && st + query.length() <= name.length()) {
					SpannableStringBuilder builder = new SpannableStringBuilder(name);
					builder.setSpan(new ForegroundColorSpan(0xFFFF8C00), st, st+query.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

					holder.nickView.setText(builder);
				}
			}
			// pinyin initials.
			else if (PinyinUtils.matchPinyin(PinyinUtils.toPinyin(query).toCharArray(), 0, 0, PinyinUtils.toPinyinChars(name))) {
				SpannableStringBuilder builder = new SpannableStringBuilder(name);
				// Colors from the start of the name through the last character the initials
				// matched, so a lastMatchIndex of 1 colors the first two characters. The static
				// index is then reset to -1.
				builder.setSpan(new ForegroundColorSpan(0xFFFF8C00), 0, PinyinUtils.lastMatchIndex + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				holder.nickView.setText(builder);

				PinyinUtils.lastMatchIndex = -1;
			}
		}

		return convertView;
	}
}
