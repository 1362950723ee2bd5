/*
 * List adapter for editing the saved stocks. It copies TradeSession's myStocks into a private
 * LinkedList, applies row deletions and drag moves to that copy, and writes the copy back only
 * when saveOrder is called. Each row binds a name, a trimmed code and a delete button whose
 * listener holds the row index. Because of that index, every structural change calls
 * notifyDataSetChanged so that rows are rebound with fresh indexes.
 */
package com.elsalix.setting;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welmefen.TextUtils2;
import com.melvirex.session.TradeSession;
import com.stock.protocol.SpriteRecord;
import com.lorsaren.xhdz.R;

import java.util.Iterator;
import java.util.LinkedList;

final class StockEditAdapter extends BaseAdapter implements com.mobeta.android.dslv.m {
	private LayoutInflater inflater;
	final MyStockEditPage stockEditPage;
	/**
	 * Working copy of the stocks in display order; deletions and moves affect only this list until
	 * saveOrder copies it back.
	 */
	LinkedList stocks;

	public StockEditAdapter(MyStockEditPage stockEditPage, Context context) {
		this.stockEditPage = stockEditPage;
		this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		loadStocks();
	}

	/**
	 * Copies every SpriteRecord from the session's myStocks in index order; the record objects
	 * themselves are shared with the session, not cloned.
	 */
	private void loadStocks() {
		if (stocks == null) {
			stocks = new LinkedList();
		}
		int len = TradeSession.getInstance().myStocks.size();
		for (int i = 0; i < len; i++) {
			SpriteRecord tempRecord = (SpriteRecord) TradeSession.getInstance().myStocks.elementAt(i);
			Log.e("-----------名字名字" + i, TextUtils2.decodeUtf8String(tempRecord.nameBytes));
			stocks.add(tempRecord);
		}
	}

	/**
	 * Replaces the session's myStocks with the working copy in its current order, then persists it
	 * through saveMyStocks; clearing first is what drops the stocks that were deleted.
	 */
	public final void saveOrder() {
		TradeSession.getInstance().myStocks.clear();
		for (Iterator iterator = stocks.iterator(); iterator.hasNext();) {
			SpriteRecord record = (SpriteRecord) iterator.next();
			TradeSession.getInstance().myStocks.add(record);
		}
		TradeSession.getInstance().saveMyStocks();
	}

	@Override
	public final void a(int from, int to) {
		if (from != to) {
			SpriteRecord record = (SpriteRecord) stocks.remove(from);
			stocks.add(to, record);
			this.notifyDataSetChanged();
			MyStockEditPage.markChanged(this.stockEditPage);
		}
	}

	public final boolean areAllItemsEnabled() {
		return true;
	}

	public final int getCount() {
		return this.stocks.size();
	}

	public final Object getItem(int position) {
		return (SpriteRecord) stocks.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int index, View convertView, ViewGroup viewGroup) {
		View layout;
		StockItemHolder holder;
		// 复用布局
		if (convertView != null) {
			layout = convertView;
			holder = (StockItemHolder) layout.getTag();
		} else {
			layout = this.inflater.inflate(R.layout.my_stock_edit_item, null);
			holder = new StockItemHolder(this);
			holder.nameView = ((TextView) layout.findViewById(R.id.company_name));
			holder.codeView = ((TextView) layout.findViewById(R.id.company_code));
			holder.deleteButton = ((Button) layout.findViewById(R.id.delete_btn));
			layout.setTag(holder);
		}

		// The delete listener is rebuilt on every bind, so it always holds this row's current
		// index and name.
		SpriteRecord tempRecord = (SpriteRecord) stocks.get(index);
		String stockName = TextUtils2.readUtf16String(tempRecord.nameBytes);
		holder.nameView.setText(stockName);
		holder.codeView.setText(TextUtils2.decodeUtf8String(tempRecord.helper.code).trim());
		holder.deleteButton.setOnClickListener(new StockDeleteListener(this, stockName, index));

		return layout;

	}

}
