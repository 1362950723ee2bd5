/*
 * List adapter over a private copy of a NewsItemView's page items. The constructor copies the host
 * page's items, and replaceItems clears and refills that copy, so later changes to a page's list
 * are not seen until replaceItems is called. replaceItems does not itself call
 * notifyDataSetChanged. Rows show each item's date and plain-text title, dimmed when the item
 * reports it has been read.
 */
package com.elsalix.news;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsaren.xhdz.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 简易咨询新闻列表适配器
 */
public final class NewsListAdapter extends BaseAdapter {
	private NewsItemView host = null;// 宿主列表
	private List items = new LinkedList();// 片段项列表

	public NewsListAdapter(NewsItemView host) {
		this.host = host;
		// 开始更新数据
		this.items.addAll(this.host.getPage().getItems());
	}

	/**
	 * 替换新闻列表数据，通常在列表数据有变化时进行调用。
	 * 
	 * @param page
	 *            新闻列表数据
	 */
	public final void replaceItems(NewsCategory page) {
		if (this.items == null) {
			this.items = new LinkedList();
		}
		this.items.clear();
		this.items.addAll(page.getItems());
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		NewsListViewHolder holder = null;
		if (convertView == null) {
			// 初始化单元项的UI布局
			convertView = LayoutInflater.from(this.host.getContext()).inflate(
					R.layout.item_newstitle2, null);

			holder = new NewsListViewHolder(this);
			// 缓冲列表项
			holder.timeView = (TextView) convertView.findViewById(R.id.tvtitletime);
			holder.contentView = (TextView) convertView.findViewById(R.id.tvtitlecontent);
			holder.codeView = (TextView) convertView.findViewById(R.id.tvtitlecode);

			// 关联数据，缓冲到单元项视图
			convertView.setTag(holder);
		} else {
			holder = (NewsListViewHolder) convertView.getTag();
		}

		// 获取当前位置的数据
		NewsItem newsItem = (NewsItem) this.items.get(position);

		// 初始化当前数据的条目
		if (!"".equals(newsItem.getDate().trim())) {
			holder.timeView.setText(newsItem.getDate());
		}
		holder.contentView.setText(newsItem.getPlainTitle());

		// Default colors are reapplied on every bind because a recycled row may hold read-item
		// colors; read items then switch all three views to the dim gray.
		holder.timeView.setTextColor(0xFF999999);
		holder.codeView.setTextColor(0xFF999999);
		holder.contentView.setTextColor(Color.WHITE);
		if (newsItem.isRead()) {
			holder.contentView.setTextColor(0xFF575757);
			holder.timeView.setTextColor(0xFF575757);
			holder.codeView.setTextColor(0xFF575757);
		}

		return convertView;
	}

}
