/*
 * Caches one news row's time, content and code text views together with its adapter. This lets
 * getView skip repeated findViewById calls.
 */
package com.elsalix.view;

import android.widget.TextView;

/**
 * 新闻VIEW的ViewHolder
 */
final class NewsViewHolder {
	final NewsTitleAdapter adapter;

	NewsViewHolder(NewsTitleAdapter adapter2) {
		this.adapter=adapter2;
		timeView = null;
		contentView = null;
		codeView = null;
	}

	/** 时间 */
	public TextView timeView;
	/** 内容 */
	public TextView contentView;
	public TextView codeView;
}
