package com.elsalix.news;

/**
 * 简讯新闻列表和内容数据请求接口
 */
public interface NewsSubmitListener {
	/**
	 * 提交咨询主题分页列表。
	 */
	void submitNewsList();

	/**
	 * 提交咨询主题内容。
	 * 
	 * @param news
	 *            咨询主题内容
	 */
	void submitArticle(NewsItem news);

}
