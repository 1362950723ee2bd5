/*
 * Aggregates the news channels and routes fetched data back to the listener. Channels come either
 * from three parallel string-array resources through initChannels or from a single addChannel
 * call, and each one is stamped with the language id from getLanguageId. load hands raw JSON to a
 * new NewsFetchThread, which reads this pool's channels, source and listener and posts notifier
 * Runnables to the handler, so callbacks run on the handler's thread. Set the listener and source
 * and build the channels before calling load; otherwise results are dropped or not merged.
 */
package com.elsalix.news;

import android.content.Context;
import android.os.Handler;

import com.elsalix.news.f10.F10;
import com.melvirex.session.TradeSession;
import com.lorsaren.xhdz.R;

import java.util.LinkedList;
import java.util.Locale;

/**
 * 
 * 新闻资讯数据池，多个分栏数据集的聚合
 * 
 */
public final class NewsDataPool {
	private Context context = null;
	Handler handler = null;
	/**
	 * 频道集
	 */
	LinkedList channels = new LinkedList();
	NewsDataListener listener = null;

	/**
	 * 数据来源
	 */
	String source = "";

	public NewsDataPool(final Context context, final Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 获取用户选择的新闻频道
	 * 
	 * @param index
	 *            频道索引
	 * @return 返回频道索引下的新闻页列表
	 */
	public final NewsCategory getChannel(final int index) {
		return (NewsCategory) this.channels.get(index);
	}

	/**
	 * 初始化频道集。
	 */
	protected final void initChannels() {
		// Channels are built only when the list is empty, so repeated calls add no duplicates.
		if (this.channels.isEmpty()) {
			// The three arrays are read in parallel by index, so types and typeIds must be at
			// least as long as titles, whose length sets the count.
			String[] titles = this.context.getResources().getStringArray(R.array.news_names);
			String[] types = this.context.getResources().getStringArray(R.array.news_types);
			String[] typeIds = this.context.getResources().getStringArray(R.array.news_typeIds);

			final int n = titles.length;

			// 获取语言ID
			final int languageId = this.getLanguageId();

			for (int index = 0; index < n; index++) {
				NewsRequestType requestType = new NewsRequestType(titles[index], types[index],
						typeIds[index]);
				final NewsCategory newsCategory = new NewsCategory(titles[index], index,
						requestType);

				// 设置新闻语言
				newsCategory.setType(String.valueOf(languageId));
				this.channels.add(newsCategory);
			}
		}
	}

	public final void setListener(final NewsDataListener listener) {
		this.listener = listener;
	}

	/**
	 * 加载JSON格式的新闻数据，更新至数据池。
	 * 
	 * @param json
	 *            JSON格式的新闻数据
	 */
	public final void load(final String json) {
		NewsFetchThread newsLoader = new NewsFetchThread(this, json);
		// 开启新闻数据的获取线程
		newsLoader.start();
	}

	/**
	 * 添加咨询分栏，定制化。
	 * 
	 * @param title
	 *            频道标题
	 * @param type
	 *            频道类型
	 * @param typeId
	 *            频道代码
	 */
	public final void addChannel(final String title, final String type, final String typeId) {
		// 如果原分栏为空，才主动新增分栏
		if (this.channels.isEmpty()) {
			// The single custom channel always takes index 0 and is added only when no channels
			// exist yet.
			final int index = 0;
			// 获取语言ID
			final int languageId = this.getLanguageId();

			NewsRequestType requestType = new NewsRequestType(title, type, typeId);
			final NewsCategory newsCategory = new NewsCategory(title, index, requestType);

			// 设置新闻语言
			newsCategory.setType(String.valueOf(languageId));
			this.channels.add(newsCategory);
		}
	}

	/**
	 * 发送资讯项（类型，标题，新闻项）。
	 * 
	 * @param type
	 *            新闻类型
	 * @param title
	 *            资讯标题
	 * @param news
	 *            新闻项
	 * @return 成功发送时反馈true，失败反馈false。
	 */
	public final boolean sendNews(final String type, final String title, final NewsCategory news) {
		// 加载中。。。
		F10.showLoading();

		// 设置页面语言
		news.setType(String.valueOf(this.getLanguageId()));

		// Returns whatever TradeSession.sendNews reports; the loading shown above is hidden by the
		// notifiers that deliver responses.
		return TradeSession.getInstance().sendNews(type, title, news);
	}

	/**
	 * 获取语言
	 * 
	 * @return 中文繁体（台湾）：0，否则为1
	 */
	public final int getLanguageId() {
		// Example: a zh_TW locale yields 0, and any other locale, including zh_CN, yields 1;
		// callers store this value as a string type.
		if (Locale.TAIWAN.equals(this.context.getResources().getConfiguration().locale)) {
			return 0;
		}
		return 1;
	}

	public final void setSource(String source) {
		this.source = source;
	}

	public final void clearChannels() {
		final int n = this.channels.size();
		for (int i = 0; i < n; i++) {
			NewsCategory newsCategory = (NewsCategory) this.channels.get(i);
			newsCategory.resetAll();
		}
		this.channels.clear();
	}

}
