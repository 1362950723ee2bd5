package com.elsalix.news;

/**
 * 
 * 新闻服务及资讯数据接口.
 * 
 */
public interface NewsDataListener {
	/**
	 * 数据刷新完成.
	 */
	void onRefreshed();

	/**
	 * 频道数据已更新.
	 * 
	 * @param news
	 *            最新一版新闻频道数据
	 * @param channel
	 *            原新闻频道数据
	 */
	void onChannelUpdated(final NewsCategory news, final NewsCategory channel);

	/**
	 * 咨询已接收到来.
	 * 
	 * @param brief
	 *            返回简要新闻内容
	 */
	void onArticleReceived(final NewsContent brief);

	/**
	 * 错误通知.
	 * 
	 * @param notice
	 *            返回错误摘要
	 */
	void onNoticeReceived(final ErrorInfo notice);

}
