/*
 * List adapter that renders the fragment's data.items array into recycled rows, reading the
 * fragment's data, itemCounts and context directly. Rows for items already opened are dimmed,
 * either through the fragment's itemCounts flag or through the shared static
 * NewsPagerActivity.loadedIds set, which NewsItemClickListener2 fills on click. refreshData only
 * notifies the list so that those flags are redrawn.
 */
package com.elsalix.news;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsaren.xhdz.R;

/**
 * 
 * 新闻列表适配器。
 * 
 */
public final class NewsFragmentAdapter extends BaseAdapter {
	final NewsFragment fragment;
	private NewsItemView host = null;// 宿主列表

	public NewsFragmentAdapter(NewsFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * 弹出数据更新，通常在列表数据有变化时进行调用
	 */
	public final void refreshData() {
		this.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// When data is null the adapter reports zero rows, so nothing is drawn before data
		// arrives.
		return this.fragment.data != null ? this.fragment.data.items.length : 0;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		NewsFragmentViewHolder holder = null;
		if (convertView == null) {
			// 初始化单元项的UI布局
			convertView = LayoutInflater.from(this.fragment.context).inflate(
					R.layout.item_newstitle2, null);

			holder = new NewsFragmentViewHolder(this);
			// 缓冲列表项
			holder.timeView = (TextView) convertView.findViewById(R.id.tvtitletime);
			holder.contentView = (TextView) convertView.findViewById(R.id.tvtitlecontent);
			holder.codeView = (TextView) convertView.findViewById(R.id.tvtitlecode);

			// 关联数据，缓冲到单元项视图
			convertView.setTag(holder);
		} else {
			holder = (NewsFragmentViewHolder) convertView.getTag();
		}

		// 初始化当前数据的条目
		if (!"".equals(this.fragment.data.items[position].time.trim())) {
			holder.timeView.setText(this.fragment.data.items[position].time);
		} else {
			holder.timeView.setText("");
		}
		holder.contentView.setText(this.fragment.data.items[position].date);

		// Colors are reset first because a recycled row may still carry the dimmed colors of a
		// previously read item.
		holder.timeView.setTextColor(0xFF999999);
		holder.codeView.setTextColor(0xFF999999);
		holder.contentView.setTextColor(Color.WHITE);
		if (this.fragment.itemCounts[position] == 1) {
			holder.contentView.setTextColor(0xFF575757);
			holder.timeView.setTextColor(0xFF575757);
			holder.codeView.setTextColor(0xFF575757);
		}
		if (NewsPagerActivity.loadedIds.contains(this.fragment.data.items[position].open)) {
			holder.contentView.setTextColor(0xFF575757);
			holder.timeView.setTextColor(0xFF575757);
			holder.codeView.setTextColor(0xFF575757);
		}

		return convertView;
	}

}
