/*
 * Backs the market ExpandableListView. Groups are the NameEntry blocks in groups, and each group's
 * children are the SpriteRecord array at the same position in childQuotes. A child row shows a
 * stock's name, code, price and percent change against a reference price, on red for a rise, green
 * for a fall and gray otherwise. A group row shows the block name and a more button that opens the
 * block's full list. Both row kinds reuse views through holders stored as the view tag, and
 * setSelectedChild and setChildren both trigger a redraw.
 */
package com.elsalix.framework;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.welmefen.TextUtils2;
import com.melvirex.session.TradeSession;
import com.stock.protocol.NameEntry;
import com.stock.protocol.ScaleHelper;
import com.stock.protocol.SpriteRecord;
import com.stock.protocol.StockInfo;
import com.lorsaren.xhdz.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class MarketExpandableAdapter extends BaseExpandableListAdapter {

	public MarketExpandableAdapter(Context context1, ArrayList arraylist) {
		// -1 matches no child index, so nothing is highlighted until setSelectedChild is called.
		selectedChild = -1;
		groups = arraylist;
		// Until setChildren supplies a list, getChildrenCount reports 0 for every group.
		childQuotes = null;
		context = context1;
		inflater = LayoutInflater.from(context1);
	}

	public final void setSelectedChild(int i) {
		selectedChild = i;
		notifyDataSetChanged();
	}

	public final void setChildren(ArrayList arraylist) {
		// A null list keeps the current children, but the redraw still happens.
		if (arraylist != null)
			childQuotes = arraylist;
		notifyDataSetChanged();
	}

	public final void setExpandStates(HashMap hashmap) {
		// Only stores the map. Callers call notifyDataSetChanged themselves, as the group click
		// listener does.
		expandStates = hashmap;
	}

	public final Object getChild(int i, int j) {
		return childQuotes.get(i);
	}

	public final long getChildId(int i, int j) {
		return 0L;
	}

	public final View getChildView(int i, int j, boolean flag, View view,
			ViewGroup viewgroup) {

		ChildViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.hq_stock_item, null);
			holder = new ChildViewHolder(this);
			holder.nameView = (TextView) view.findViewById(R.id.stock_name);
			holder.codeView = (TextView) view.findViewById(R.id.stock_code);
			holder.priceView = (TextView) view.findViewById(R.id.stock_price);
			holder.changeView = (TextView) view.findViewById(R.id.stock_zf);
			view.setTag(holder);
		} else {
			holder = (ChildViewHolder) view.getTag();
		}
		SpriteRecord aphostatemessage[] = (SpriteRecord[]) childQuotes.get(i);
		if (aphostatemessage != null) {
			SpriteRecord apheroextendstatemessage = aphostatemessage[j];
			if (apheroextendstatemessage == null) {
				Log.i("ttted", "res is null");
			}
			StockInfo marketbase = null;
			if ((ScaleHelper.getInstance() != null)
					&& (apheroextendstatemessage != null)
					&& (apheroextendstatemessage.helper != null)) {
				marketbase = ScaleHelper
						.getInstance()
						.findRegionById(
								apheroextendstatemessage.helper.market);
			}
			// The row is returned as is when no market is found, and the selection background is
			// skipped too. That happens with no ScaleHelper instance, a null record or helper, or
			// an unknown market id.
			if (marketbase == null) {
				return view;
			}
			// reference price for the change: the market's price mode decides which one comes first
			float f;
			if (TradeSession.getPriceType(marketbase.level) == 0) {
				f = apheroextendstatemessage.floatH;
				if (f == 0.0F) {
					f = apheroextendstatemessage.floatG;
				}
			} else {
				f = apheroextendstatemessage.floatG;
				if (f == 0.0F) {
					f = apheroextendstatemessage.floatH;
				}
			}
			holder.nameView.setText(TextUtils2
					.readUtf16String(apheroextendstatemessage.nameBytes));
			holder.codeView.setText(TextUtils2
					.decodeUtf8String(apheroextendstatemessage.header));
			if (TextUtils2.checkCode(apheroextendstatemessage)) {
				holder.priceView.setText(TextUtils2.formatTrimmedFloat(
						apheroextendstatemessage.floatA,
						apheroextendstatemessage.kind));
				// Example: a price of 10.5 against a reference of 10.0 gives a change of 0.5, so
				// 5.0 (0.5 / 10.0 × 100) and 2 are passed to formatDecimalPlaces.
				float f1 = apheroextendstatemessage.floatA - f;
				StringBuffer stringbuffer = new StringBuffer();
				if (f != 0.0F && apheroextendstatemessage.floatA != 0.0F) {
					stringbuffer.append(TextUtils2.formatDecimalPlaces(f1 / f
							* 100F, 2));
				} else {
					// A zero reference or zero price gives no percentage. f1 is forced to 0, so
					// the neutral gray branch below shows "-".
					stringbuffer.delete(0, stringbuffer.length());
					stringbuffer.insert(0, " -");
					f1 = 0.0F;
				}
				if (f1 < 0.0F) {
					holder.changeView.setText((new StringBuilder(String
							.valueOf(stringbuffer.toString()))).append("%")
							.toString());
					holder.changeView.setBackgroundColor(context.getResources()
							.getColor(R.color.hq_green));
				} else if (f1 > 0.0F) {
					// Only rises get an explicit plus sign prepended.
					holder.changeView.setText("+"
							+ stringbuffer.toString()
							+ "%");
					holder.changeView.setBackgroundColor(context.getResources()
							.getColor(R.color.hq_red));
				} else {
					holder.changeView.setText("-");
					holder.changeView.setBackgroundColor(0xff808080);
					// A neutral row also swaps a price shown as "0" for "-".
					if ("0".equals(holder.priceView.getText().toString())) {
						holder.priceView.setText("-");
					}
				}
				holder.changeView.setTextColor(Color.WHITE);
			} else {
				// Records that fail checkCode show dashes for both price and change, on gray.
				holder.priceView.setText("-");
				holder.changeView.setText("-");
				holder.priceView.setTextColor(Color.WHITE);
				holder.changeView.setTextColor(Color.WHITE);
				holder.changeView.setBackgroundColor(0xff808080);
			}
		}
		// The match uses the child position only, so that position is highlighted in whichever
		// group is open.
		if (selectedChild == j) {
			view.setBackgroundColor(context.getResources().getColor(
					R.color.hq_all_bg));
		} else {
			view.setBackgroundColor(Color.BLACK);
		}
		return view;
	}

	public final int getChildrenCount(int i) {
		// A group whose array is null has no children, and neither does any group before
		// setChildren is called.
		if (childQuotes == null || childQuotes.get(i) == null) {
			return 0;
		} else {
			return ((SpriteRecord[]) childQuotes.get(i)).length;
		}
	}

	public final Object getGroup(int i) {
		return groups.get(i);
	}

	public final int getGroupCount() {
		return groups.size();
	}

	/**
	 * Positions serve as ids, and hasStableIds reports false, so ids are not kept across data
	 * changes.
	 */
	public final long getGroupId(int i) {
		return i;
	}

	public final View getGroupView(int i, boolean flag, View view,
			ViewGroup viewgroup) {

		GroupViewHolder holder;
		if (view == null) {
			holder = new GroupViewHolder(this);
			view = inflater.inflate(R.layout.hq_market_item, null);
			holder.nameView = (TextView) view.findViewById(R.id.market_name);
			holder.noticeView = (TextView) view.findViewById(R.id.market_notice);
			holder.moreButton = (TextView) view.findViewById(R.id.more_btn);
			view.setTag(holder);
		} else {
			holder = (GroupViewHolder) view.getTag();
		}
		NameEntry nameentry = (NameEntry) groups.get(i);
		holder.nameView.setText(nameentry.name);
		holder.nameView.setTextColor(context.getResources().getColor(
				R.color.textgray));
		StockInfo marketbase = ScaleHelper.getInstance()
				.findRegionById(nameentry.marketId);
		if (marketbase != null) {
			TradeSession.getPriceType(marketbase.level);
		}
		holder.noticeView.setVisibility(View.VISIBLE);
		holder.noticeView.setText("");
		// A fresh listener is bound each time, so a recycled group view's button opens the group
		// now shown at position i.
		holder.moreButton.setOnClickListener(new MarketMoreClickListener(this,
				i));
		return view;
	}

	public final boolean hasStableIds() {
		return false;
	}

	public final boolean isChildSelectable(int i, int j) {
		return true;
	}

	/**
	 * Child position to highlight, or -1 for none.
	 */
	int selectedChild;
	/**
	 * Group position mapped to an expanded flag, as handed over by setExpandStates.
	 */
	HashMap expandStates;
	ArrayList groups;
	/**
	 * SpriteRecord arrays indexed like groups. An entry may be null, and so may the whole list
	 * before setChildren.
	 */
	ArrayList childQuotes;
	Context context;
	LayoutInflater inflater;
}
