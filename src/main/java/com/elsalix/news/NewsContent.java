/*
 * Holds one fetched article body with its type, id and language; all fields are public, start
 * empty, and are copied one by one into NewsItem.
 */
package com.elsalix.news;

/**
 * 已获取到的内容
 */
public final class NewsContent {
	public String type = "";
	public String id = "";
	public String lan = "";
	public String content = "";
	
	public NewsContent(){		
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		sb.append("type:").append(type);
		sb.append(", id:").append(id);
		sb.append(", lan:").append(lan);
		sb.append(", content:").append(content);
		return sb.toString();
	}
}
