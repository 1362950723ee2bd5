/*
 * Backs the table-title list, where each entry is a Byte id. The id indexes page.presets for its
 * display text, and a checkbox shows whether the id is in the focus list. Entry 0 of titleIdList
 * is kept out of view: getCount is one less than the list size, and getView and a() add one to
 * each position. Both lists are the caller's LinkedLists, held by reference. Reorders and
 * TableTitleItemClickListener's toggles therefore change them in place. The checkbox's view id
 * carries the title id to the click listener.
 */
package com.elsalix.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobeta.android.dslv.m;
import com.lorsaren.xhdz.R;

import java.util.LinkedList;

final class TableTitleAdapter extends BaseAdapter implements m{
	final TableTitleSettingPage page;
	View.OnClickListener clickListener;
	LinkedList titleIdList;
	LinkedList focusList;


	public TableTitleAdapter(TableTitleSettingPage titleSettingPage, LinkedList textIdList, LinkedList taxisFocusList) {
		super();
		this.page = titleSettingPage;
		this.clickListener = new TableTitleItemClickListener(this);
		this.titleIdList=textIdList;
		this.focusList=taxisFocusList;
	}

	// List positions are shifted by one: the first entry of titleIdList is not shown
	public final void a(int originalPos, int newPos) {
		if (originalPos != newPos) {
			// Example with [0,5,7,9]: a(0,2) removes index 1 (the 5), leaving [0,7,9], then
			// inserts it at index 3 to give [0,7,9,5].
			byte titleId = ((Byte)titleIdList.remove(originalPos + 1)).byteValue();
			titleIdList.add(newPos + 1, Byte.valueOf(titleId));
			notifyDataSetChanged();
		}

	}

	public final int getCount() {
		// A null list gives zero rows, and a list holding only the hidden entry also gives zero.
		return titleIdList==null?0:titleIdList.size() - 1;
	}

	public final Object getItem(int itemViewId) {
		return titleIdList.get(itemViewId);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		TitleItemHolder titleItemHolder = null;
		if (convertView == null) {
			titleItemHolder = new TitleItemHolder(this.page);
			convertView = this.page.inflater.inflate(R.layout.title_setting_item, null);

			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			((LinearLayout) convertView).setLayoutParams(mParams);
			titleItemHolder.checkBox = ((CheckBox) convertView.findViewById(R.id.title_select_cb));
			titleItemHolder.titleText = ((TextView) convertView.findViewById(R.id.title_name));
			convertView.setTag(titleItemHolder);
		} else {
			titleItemHolder = (TitleItemHolder) convertView.getTag();
		}

		// Position is shifted by one, so row 0 shows list entry 1.
		byte titleId = ((Byte) titleIdList.get(position + 1)).byteValue();
		// The id is used directly as an index into presets to get the label.
		titleItemHolder.titleText.setText(this.page.presets[titleId]);

		// The click listener reads the title id back through getId.
		titleItemHolder.checkBox.setId(titleId);
		int focusCount = focusList.size();
		// The box is cleared first because a recycled row keeps its previous checked state.
		titleItemHolder.checkBox.setChecked(false);
		int i;
		for(i = 0; i < focusCount; ++i) {
			// Compares raw byte values; the first match ticks the box and stops the search.
			if(titleId == (((Byte)focusList.get(i)).byteValue())) {
				titleItemHolder.checkBox.setChecked(true);
				break;
			}
		}

		titleItemHolder.checkBox.setOnClickListener(this.clickListener);
		return convertView;
	}
}
