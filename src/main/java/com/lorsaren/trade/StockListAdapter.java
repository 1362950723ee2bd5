/*
 * Feeds the hall page's quote ListView. Each row shows one StockInfo's name and its buy, sell,
 * low, high and last prices, formatted to the stock's decimal places, plus the time part of its
 * quote time. The row's buy and sell areas are wired to listeners that open the order page for
 * that stock. Row views are recycled through ItemViewHolder tags. The row count follows the
 * activity's global stock list, while row data comes from items, which TradeHallPage replaces
 * through setItems on each quote update.
 */
package com.lorsaren.trade;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilaria.connect.StockInfo;
import com.welmefen.TextUtils2;
import com.lorsaren.xhdz.R;

import java.util.ArrayList;

final class StockListAdapter extends BaseAdapter {
		/**
		 * Empty until the first setItems call, so rows drawn before then get no text and no click
		 * listeners.
		 */
		public ArrayList items = new ArrayList();
		private int selectedIndex = 0;
		final TradeHallPage page;
		
		StockListAdapter(TradeHallPage tradehallpage){
			page = tradehallpage;
		}

		/**
		 * Replaces the whole list and notifies the ListView to redraw every row.
		 */
		public synchronized void setItems(ArrayList items) {
			this.items = items;
			notifyDataSetChanged();
		}

		public int getCount() {
			// Counts the global stock list, not items; the two agree once TradeHallPage has passed
			// that same list to setItems.
			return JTradeActivity.stockList.getStocks().size();
		}

		public Object getItem(int i) {
			// Row data is read directly from items by position, so this returns null.
			return null;
		}

		public long getItemId(int i) {
			return i;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder = null;
			// A new row is inflated once and its child views are cached in the holder through
			// setTag; recycled rows reuse that holder instead of calling findViewById again.
			if (null == convertView) {
				holder = new ItemViewHolder(page);
				convertView = page.inflater.inflate(R.layout.item_tobuy_detail, null);
				holder.buyPriceView = (TextView) convertView.findViewById(R.id.buy_price);
				holder.curTimeView = (TextView) convertView.findViewById(R.id.cur_time);
				holder.itemNameView = (TextView) convertView.findViewById(R.id.itemName);
				holder.sellPriceView = (TextView) convertView.findViewById(R.id.sell_price);
				holder.lowPriceView = (TextView) convertView.findViewById(R.id.low_price);
				holder.highPriceView = (TextView) convertView.findViewById(R.id.h_price);
				holder.curPriceView = (TextView) convertView.findViewById(R.id.cur_price);
				holder.buyLayout = (LinearLayout) convertView.findViewById(R.id.buy_layout);
				holder.sellLayout = (LinearLayout) convertView.findViewById(R.id.sell_layout);
				convertView.setTag(holder);
			} else
				holder = (ItemViewHolder) convertView.getTag();
			// The texts are set only when items is non-empty; otherwise a recycled row keeps
			// whatever it showed before.
			if (items.size() > 0) {
				holder.itemNameView.setText(((StockInfo) items.get(position)).stockName);
				holder.itemNameView.setSingleLine();
				holder.buyPriceView.setText(TextUtils2.formatStringDigits(((StockInfo) items.get(position)).buyPrice, ((StockInfo) items.get(position)).priceDecimalPlaces));
				holder.sellPriceView.setText(TextUtils2.formatStringDigits(((StockInfo) items.get(position)).sellPrice, ((StockInfo) items.get(position)).priceDecimalPlaces));
				holder.lowPriceView.setText(TextUtils2.formatStringDigits(((StockInfo) items.get(position)).downPrice, ((StockInfo) items.get(position)).priceDecimalPlaces));
				holder.highPriceView.setText(TextUtils2.formatStringDigits(((StockInfo) items.get(position)).upPrice, ((StockInfo) items.get(position)).priceDecimalPlaces));
				holder.curPriceView.setText(TextUtils2.formatStringDigits(((StockInfo) items.get(position)).lastPrice, ((StockInfo) items.get(position)).priceDecimalPlaces));
				// Shows the part after the first space when there is one, for example "day
				// 09:30:05" shows "09:30:05"; otherwise the whole string is shown.
				String[] tempTime = ((StockInfo) items.get(position)).quoteTime.split(" ");
				if(tempTime.length > 1){
					holder.curTimeView.setText(tempTime[1]);
				}else{
					holder.curTimeView.setText(tempTime[0]);
				}
			}
			// Fresh listeners are attached on every bind, so a recycled row's buttons always
			// target the stock now at this position.
			if (position < items.size()) {
				String code = ((StockInfo) items.get(position)).stockCode;
				holder.sellLayout.setOnClickListener(new SellOrderClickListener(this,code));
				holder.buyLayout.setOnClickListener(new BuyOrderClickListener(this,code));
			}

			return convertView;
		}

	}
