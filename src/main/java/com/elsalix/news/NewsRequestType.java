/*
 * Immutable triple of name, type and type id that describes a news request or response kind. The
 * five constants are built with the name "RequestType" and the same value for type and typeId, and
 * NewsFetchThread compares a parsed response type against their type fields. Channel request types
 * are built through the public constructor from resource strings.
 */
package com.elsalix.news;

/**
 * 
 * 新闻资讯请求类型.
 * 
 */
public final class NewsRequestType {
	public static final NewsRequestType TYPE_NEWS = new NewsRequestType("10");
	public static final NewsRequestType TYPE_BULLETIN = new NewsRequestType("11");
	public static final NewsRequestType TYPE_LIVE = new NewsRequestType("14");
	public static final NewsRequestType TYPE_NOTICE = new NewsRequestType("300");
	public static final NewsRequestType TYPE_HOT = new NewsRequestType("50");

	/**
	 * 名称
	 */
	public final String name;
	/**
	 * 类型
	 */
	public final String type;
	/**
	 * 类型ID
	 */
	public final String typeId;

	/**
	 * 新闻资讯请求类型。
	 * 
	 * @param value
	 *            类型
	 */
	private NewsRequestType(final String value) {
		this("RequestType", value, value);
	}

	/**
	 * 新闻资讯请求类型。
	 * 
	 * @param name
	 *            名称
	 * @param type
	 *            类型
	 * @param typeId
	 *            类型ID
	 */
	public NewsRequestType(String name, String type, String typeId) {
		super();
		this.name = name;
		this.type = type;
		this.typeId = typeId;
	}

	@Override
	public final String toString() {
		// Example: TYPE_NEWS prints as [name(RequestType),type(10), typeId(10)].
		final StringBuilder b = new StringBuilder();
		b.append("[name(");
		b.append(this.name);
		b.append("),type(");
		b.append(this.type);
		b.append("), typeId(");
		b.append(this.typeId);
		b.append(")]");

		return b.toString();
	}

}
