/*
 * Caches the three TextViews of one row as its tag so recycled rows are reused.
 */
package com.elsalix.news;

import android.widget.TextView;

/**
 * 简易咨询新闻列表适配视图辅助类
 */
final class NewsListViewHolder {
	final NewsListAdapter adapter;
	public TextView timeView = null;// 时间
	public TextView contentView = null;// 内容
	public TextView codeView = null;// 代码

	NewsListViewHolder(final NewsListAdapter adapter) {
		this.adapter = adapter;
	}

}
