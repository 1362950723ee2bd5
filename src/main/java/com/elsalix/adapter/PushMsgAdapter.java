/*
 * Binds a list of SymbolInfo push-message entries to rows that show a title and a date. Each row's
 * title comes from shortName and its date from the market field run through TextUtils2.toDateOnly.
 * The title color depends on whether DataIdDatabase already holds the entry's symbol: white when
 * it is absent, gray when it is present. Rows are recycled through a PushMsgViewHolder kept in
 * each view's tag.
 */
package com.elsalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.stock.protocol.SymbolInfo;
import com.welmefen.TextUtils2;
import com.zalneren.db.DataIdDatabase;
import com.lorsaren.xhdz.R;

import java.util.ArrayList;

public final class PushMsgAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Raw list whose elements getView casts to SymbolInfo, so an element of any other type throws
	 * ClassCastException when its row is drawn.
	 */
	private ArrayList items;
	private Context context;
	/**
	 * Read once from the list_item_height dimension and applied as the fixed height of every newly
	 * inflated row.
	 */
	private int itemHeight;

	public PushMsgAdapter(Context context, ArrayList items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		itemHeight = (int) context.getResources().getDimension(R.dimen.list_item_height);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	/**
	 * Returns null for every position, so row data can only be reached through the list passed to
	 * the constructor.
	 */
	@Override
	public final Object getItem(int i) {
		return null;
	}

	@Override
	public final long getItemId(int i) {
		return 0;
	}

	@Override
	public final View getView(int i, View view, ViewGroup parent) {
		PushMsgViewHolder viewHolder;
		// Inflates a row only when no recycled view is supplied; the holder stored as the tag lets
		// reused rows skip the findViewById lookups.
		if (view == null) {
			viewHolder = new PushMsgViewHolder(this);
			view = inflater.inflate(R.layout.list_item_push_msg_normal, null);
			// Inflating with a null root drops the layout's own params, so full-width params of
			// itemHeight are set here.
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, itemHeight));
			viewHolder.title = (TextView) view.findViewById(R.id.tvPushMsgTitle);
			viewHolder.time = (TextView) view.findViewById(R.id.tvPushMsgTime);
			view.setTag(viewHolder);
		} else {
			viewHolder = (PushMsgViewHolder) view.getTag();
		}
		viewHolder.title.setText(((SymbolInfo)items.get(i)).shortName);
		viewHolder.time.setText(TextUtils2.toDateOnly(((SymbolInfo)items.get(i)).market));
		// Stays false if the lookup throws, because the exception is swallowed, so that row is
		// drawn as not yet seen.
		boolean isRead = false;
		try{
		isRead = DataIdDatabase.getInstance(context).hasInfoId(((SymbolInfo)items.get(i)).symbol);
		} catch (Exception e) {
		}
		int white = context.getResources().getColor(R.color.white);
		int gray = context.getResources().getColor(R.color.textgray);
		// Both branches set a color on every bind because a recycled row still carries the color
		// from its previous item.
		if (!isRead) {
			viewHolder.title.setTextColor(white);
		} else {
			viewHolder.title.setTextColor(gray);
		}
		return view;
	}
}
