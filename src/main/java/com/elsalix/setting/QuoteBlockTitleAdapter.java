/*
 * Backs a list of quote-block title strings, drawing each row with a checkbox that is ticked when
 * the title appears in the focus list. Both lists are the caller's LinkedLists, held by reference
 * rather than copied. Reordering through a() and toggles handled by QuoteBlockTitleClickListener
 * therefore change the caller's data in place. getView caches each row's widgets in a
 * QuoteBlockTitleHolder stored as the row tag. It also stores the title string as the checkbox
 * tag, which is how the click listener learns which title was toggled.
 */
package com.elsalix.setting;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobeta.android.dslv.m;
import com.lorsaren.xhdz.R;

import java.util.LinkedList;

final class QuoteBlockTitleAdapter extends BaseAdapter implements m{
	final QuoteBlockSettingPage page;
	/**
	 * One listener instance is shared by every row's checkbox; it reads the row's title from the
	 * clicked view's tag.
	 */
	View.OnClickListener clickListener;
	LinkedList titleList;
	LinkedList focusList;


	public QuoteBlockTitleAdapter(QuoteBlockSettingPage quoteBlockSettingPage,
                                  LinkedList textIdList, LinkedList taxisFocusList) {
		super();
		this.page = quoteBlockSettingPage;
		this.clickListener = new QuoteBlockTitleClickListener(this);
		Log.e("TitleListAdaptertaxisFocusList",
				new StringBuilder().append(taxisFocusList.size()).toString());
		this.titleList=textIdList;
		this.focusList=taxisFocusList;
	}

	/**
	 * Moves the title at originalPos to newPos. Because the remove runs first, newPos indexes the
	 * shortened list: in [A,B,C,D], a(1,3) removes B to give [A,C,D], then inserts it at 3 to give
	 * [A,C,D,B].
	 */
	public final void a(int originalPos, int newPos) {
		// Equal positions skip both the list change and the redraw.
		if (originalPos != newPos) {
			String titleId = (String) titleList.remove(originalPos);
			titleList.add(newPos, titleId);
			notifyDataSetChanged();
		}

	}

	public final int getCount() {
		// A null title list makes the adapter report zero rows.
		return titleList==null?0:titleList.size();
	}

	public final Object getItem(int itemViewId) {
		return titleList.get(itemViewId);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		QuoteBlockTitleHolder quoteBlockTitleHolder = null;
		// A row is inflated and its widgets looked up only when no recycled view is passed in.
		// Recycled rows get their holder back from the tag.
		if (convertView == null) {
			quoteBlockTitleHolder = new QuoteBlockTitleHolder(this.page);
			convertView = this.page.inflater.inflate(R.layout.title_setting_item, null);

			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			((LinearLayout) convertView).setLayoutParams(mParams);
			quoteBlockTitleHolder.checkBox = ((CheckBox) convertView.findViewById(R.id.title_select_cb));
			quoteBlockTitleHolder.titleText = ((TextView) convertView.findViewById(R.id.title_name));
			convertView.setTag(quoteBlockTitleHolder);
		} else {
			quoteBlockTitleHolder = (QuoteBlockTitleHolder) convertView.getTag();
		}

		String titleId = (String) titleList.get(position);
		quoteBlockTitleHolder.titleText.setText(titleId);

		// The click listener reads this tag to learn which title the checkbox belongs to.
		quoteBlockTitleHolder.checkBox.setTag(titleId);
		int focusCount = focusList.size();
		// The box is cleared first because a recycled row still carries the checked state of
		// whatever title it showed before.
		quoteBlockTitleHolder.checkBox.setChecked(false);
		int i;
		// Linear search using equals on the title string; the first match ticks the box and ends
		// the search.
		for(i = 0; i < focusCount; ++i) {
			if(titleId.equals(focusList.get(i))) {
				quoteBlockTitleHolder.checkBox.setChecked(true);
				break;
			}
		}

		quoteBlockTitleHolder.checkBox.setOnClickListener(this.clickListener);
		return convertView;
	}
}
