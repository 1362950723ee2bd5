/*
 * Shows a list of items with a letter header above the first row of each run of items that share a
 * leading letter. Each row's letter is compared only with the previous item's, so each letter gets
 * a single header only when the list is sorted by that letter. The constructor sets the section
 * mode to 1.
 */
package com.lorsaren.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmefen.TextUtils2;
import com.lorsaren.xhdz.R;

import java.util.List;

public final class SectionedListAdapter extends BaseAdapter {

	private Context context;
	private List items;
	private int sectionMode;

	public SectionedListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.sectionMode = 1;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_search_list_item, null);
			viewHolder = new ItemViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.catalogView = (TextView) convertView
					.findViewById(R.id.tv_catalog);
			viewHolder.nickView = (TextView) convertView
					.findViewById(R.id.tv_nick);
		} else
			viewHolder = (ItemViewHolder) convertView.getTag();

		String name = ((BaseItem) items.get(position)).name;
		String catalog = "";

		// mode 0 shows "group·name" and sections by pinyin; mode 1 sections by name
		if (sectionMode == 0) {
			catalog = ((GroupedItem) items.get(position)).getGroupName();
			name = catalog + "·" + name;
			catalog = PinyinUtils.firstLetter(((BaseItem) items.get(position)).pinyin).substring(0, 1);
		}
		else if (sectionMode == 1) {
			catalog = PinyinUtils.firstLetter(name).substring(0, 1);
		}

		viewHolder.nickView.setText(TextUtils2.stripHashPrefix(name));
		// The first row has no previous item, so it always shows its header.
		if (position == 0) {
			viewHolder.catalogView.setVisibility(View.VISIBLE);
			viewHolder.catalogView.setText(catalog);
		} else {
			String lastCatalog = "";
			if (sectionMode == 0)
				lastCatalog = ((GroupedItem) items.get(position - 1)).pinyin;
			else if (sectionMode == 1) {
				lastCatalog = ((BaseItem) items.get(position - 1)).name;
			}

			lastCatalog = PinyinUtils.firstLetter(lastCatalog).substring(0, 1);

			// Visibility is set in both branches because a recycled row may arrive with its header
			// either hidden or shown. For example, if two neighbouring items both yield A, the
			// second row hides its header.
			if (catalog.equals(lastCatalog))
				viewHolder.catalogView.setVisibility(View.GONE);
			else {
				viewHolder.catalogView.setVisibility(View.VISIBLE);
				viewHolder.catalogView.setText(catalog);
			}
		}

		return convertView;
	}
}
