/*
 * Holds the three TextViews of one inflated row, stored as the row's tag to avoid repeated
 * lookups.
 */
package com.elsalix.news;

import android.widget.TextView;

/**
 * 新闻列表适配视图辅助类.
 */
final class NewsFragmentViewHolder {
	final NewsFragmentAdapter adapter;
	public TextView timeView = null;// 时间
	public TextView contentView = null;// 内容
	public TextView codeView = null;// 代码

	NewsFragmentViewHolder(final NewsFragmentAdapter adapter) {
		this.adapter = adapter;
	}
}
