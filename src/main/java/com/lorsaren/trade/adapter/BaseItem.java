/*
 * Holds a list entry in the shapes that PinyinUtils produces: pinyin text, sort key, and one
 * initials array per character. The no-argument constructor leaves nothing null, and its initials
 * array has zero length.
 */
package com.lorsaren.trade.adapter;

/**
 * 可按拼音检索的列表项: 名称、拼音、排序键和每个字的拼音首字母
 */
public class BaseItem {

	public String name;
	public String pinyin;
	public String sortKey;
	public char[][] initials;

	public BaseItem() {
		this.name = "";
		this.pinyin = "";
		this.sortKey = "";
		this.initials = new char[0][];
	}

	public BaseItem(String name, String pinyin, String sortKey, char[][] initials) {
		this.name = name;
		this.pinyin = pinyin;
		this.sortKey = sortKey;
		this.initials = initials;
	}
}
