/*
 * Supplies rows for the detail page's news list directly from NewsPagerActivity.currentData. It
 * uses the page's chartDataMatrix to grey out rows already clicked in the current category. Rows
 * are recycled through a NewsViewHolder stored in each row's tag. refresh() redraws the list after
 * the data or the marks change.
 */
package com.elsalix.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elsalix.news.NewsItemView;
import com.elsalix.news.NewsPagerActivity;
import com.lorsaren.xhdz.R;

/**
 * 股票详情页新闻ListView的适配器，负责加载单条要闻
 */
public final class NewsTitleAdapter extends BaseAdapter {
	final StockDetailPage page;

	public NewsTitleAdapter(StockDetailPage stockDetailPage) {
		this.page = stockDetailPage;
	}

	/** 新闻数据对象 */
	@SuppressWarnings("unused")
	private NewsItemView newsData = null;

	/**
	 * 
	 * 描 述：刷新ADAPTER数据并通知更新画面
	 */
	public final void refresh() {
		this.notifyDataSetChanged();
	}

	/**
	 * When no data is present the list is empty, so getView is only asked for indexes below
	 * items.length.
	 */
	public final int getCount() {
		if (NewsPagerActivity.currentData != null) {
			return NewsPagerActivity.currentData.items.length;
		}
		return 0;
	}

	public final Object getItem(int position) {
		// Returns null for every position, because rows are read from currentData by index
		// instead.
		return null;
	}

	public final long getItemId(int position) {
		return position;
	}

	/**
	 * 
	 * 描 述：获取ITEM对应的VIEW
	 */
	public final View getView(int paramInt, View pConvertView,
			ViewGroup parent) {
		NewsViewHolder viewHolder = null;
		View convertView = pConvertView;
		// A new row inflates its layout and looks up its three text views once. Recycled rows get
		// the same views back from the tag.
		if (pConvertView == null) {
			convertView = LayoutInflater.from(this.page).inflate(
					R.layout.item_newstitle2, null);
			// 优化listview
			viewHolder = new NewsViewHolder(this);
			viewHolder.timeView = ((TextView) convertView
					.findViewById(R.id.tvtitletime));
			viewHolder.contentView = ((TextView) convertView
					.findViewById(R.id.tvtitlecontent));
			viewHolder.codeView = ((TextView) convertView
					.findViewById(R.id.tvtitlecode));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NewsViewHolder) convertView.getTag();
		}
		// A time made only of whitespace is shown as an empty string rather than as blank
		// characters.
		if (!"".equals(NewsPagerActivity.currentData.items[paramInt].time
				.trim())) {
			viewHolder.timeView
					.setText(NewsPagerActivity.currentData.items[paramInt].time);
		} else {
			viewHolder.timeView.setText("");
		}
		// The row's main text comes from the item's date field.
		viewHolder.contentView
				.setText(NewsPagerActivity.currentData.items[paramInt].date);
		// Colors are reset on every bind because a recycled row may still carry the grey of a
		// previously clicked item.
		viewHolder.timeView.setTextColor(0xFF999999);
		viewHolder.codeView.setTextColor(0xFF999999);
		viewHolder.contentView.setTextColor(Color.WHITE);
		final int[][] chartDataMatrix = this.page.chartDataMatrix;
		// Rows marked 1 for the selected category, as set by NewsItemClickListener, switch all
		// three texts to the darker grey.
		if (chartDataMatrix[this.page.selectedCategory][paramInt] == 1) {
			viewHolder.contentView.setTextColor(0xFF575757);
			viewHolder.timeView.setTextColor(0xFF575757);
			viewHolder.codeView.setTextColor(0xFF575757);
		}
		return convertView;
	}

}
