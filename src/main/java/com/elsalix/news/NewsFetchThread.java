/*
 * Background thread that parses one JSON response and routes it by its type field. For list types,
 * an empty page triggers a refresh notice. A non-empty page is merged into the channel with the
 * same key, but only for the source and index pairs listed below, and an update is then posted.
 * Bulletin and notice types post the parsed object. Every listener callback is posted to the
 * pool's handler rather than called on this thread.
 */
package com.elsalix.news;

import com.welmefen.log.Logger;

/**
 * 新闻列表数据获取线程。
 */
final class NewsFetchThread extends Thread {
	final NewsDataPool pool;
	private final String source;

	NewsFetchThread(final NewsDataPool pool, final String source) {
		super();
		this.pool = pool;
		this.source = source;
	}

	@Override
	public final void run() {
		final NewsJsonParser parser = new NewsJsonParser(this.source);

		// 判断应答消息类型，进一步确定数据后处理
		final String type = parser.getType();

		if (NewsRequestType.TYPE_NEWS.type.equals(type)
				|| NewsRequestType.TYPE_LIVE.type.equals(type)
				|| NewsRequestType.TYPE_HOT.type.equals(type)) {
			final NewsCategory page = parser.getPage();

			// 如果JSON中无返回，则直接返回
			if (null == page) {
				// A response without a page posts no callback at all.
				return;
			} else {
				if (page.getItemCount() <= 0) {
					// 如果通知主线程收到了空列表时应该给出下刷新状态更新
					if (this.pool.listener != null) {
						this.pool.handler.post(new NewsRefreshNotifier(this.pool, page));
					}
					// 记录数据日志
					Logger.log("NewsDataPool\uff1ano message.");
				} else {// 新闻列表
					// 进一步确定更新方式
					final int index = page.getIndex();
					boolean merger = false;

					// Pages are merged only for these source and index pairs; for example, source
					// "Wrw_live_stocknews" with index 2 merges, while the same source with index 0
					// is ignored.
					if ("INFO".equals(this.pool.source) && 0 == index) {
						// 咨询主页下咨询
						merger = true;
					} else if ("Wrw_live_stocknews".equals(this.pool.source) && 2 == index) {
						// 直播室下咨询
						merger = true;
					} else if ("Wrw_Current_news".equals(this.pool.source) && 1 == index) {
						// 实时咨询
						merger = true;
					} else if ("Wrw_exch_news".equals(this.pool.source) && 3 == index) {
						merger = true;
					}

					if (merger) {
						final String key = page.getKey();
						NewsCategory select = null;
						final int n = this.pool.channels.size();
						/**
						 * 遍历，寻找新闻列表中的旧版本，如果有则合并
						 */
						for (int i = 0; i < n; i++) {
							// The first channel whose key equals the page key is merged; if none
							// matches, the page is dropped and no update is posted.
							if ((((NewsCategory) this.pool.channels.get(i)).getKey()).equals(key)) {
								// 获取旧版本
								select = (NewsCategory) this.pool.channels.get(i);
								break;
							}
						}

						if (null != select) {
							select.mergeFrom(page);// merger

							if (this.pool.listener != null) {
								this.pool.handler
										.post(new NewsUpdateNotifier(this.pool, page, select));
							}
						}
					}
				}
			}

		} else if (NewsRequestType.TYPE_BULLETIN.type.equals(type)) {
			final NewsContent article = parser.getError();

			if (null != article) {
				// 通知主线程，消息已接收
				this.pool.handler.post(new NewsArticleNotifier(this.pool, article));
			}
		} else if (NewsRequestType.TYPE_NOTICE.type.equals(type)) {
			final ErrorInfo notice = parser.getResponse();

			if (null != notice) {
				// 通知主线程，消息已接收
				this.pool.handler.post(new NewsNoticeNotifier(this.pool, notice));
			}
		}
	}

}
