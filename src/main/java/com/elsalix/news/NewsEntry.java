/*
 * Base news entry holding a title, a channel index, a string type that defaults to "1" and an
 * integer state, with plain getters and setters.
 */
package com.elsalix.news;

import android.text.Html;

/**
 * 
 * 新闻条目，包含初始化条目标题对象。
 * 
 */
public class NewsEntry {
	protected String title = "";// 标题
	protected int index = 0;// 栏目index
	protected String type = "1";
	private int state = 0;// 状态

	protected NewsEntry(String title, int index) {
		super();
		this.title = title;
		this.index = index;
	}

	/**
	 * 获取标题的纯文本呈现
	 * 
	 * @return 目的标题
	 */
	public final String getPlainTitle() {
		// Parses the title as HTML and keeps only its text; for example, "<b>Rates</b>" becomes
		// "Rates".
		return Html.fromHtml(title).toString();
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final int getIndex() {
		return index;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return title;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getType() {
		return type;
	}

	public final int getState() {
		return state;
	}

}
