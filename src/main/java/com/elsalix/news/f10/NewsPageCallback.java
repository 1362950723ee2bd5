/*
 * Data listener for a standalone NewsPage. A channel update redraws the NewsItemView and puts it
 * back into the container, and a received article is attached to the item at the view's current
 * position and shown. An empty refresh either removes the list footer and shows a short toast when
 * items exist, or shows a no-data message.
 */
package com.elsalix.news.f10;

import android.widget.Toast;

import com.elsalix.news.ErrorInfo;
import com.elsalix.news.NewsCategory;
import com.elsalix.news.NewsContent;
import com.elsalix.news.NewsDataListener;
import com.elsalix.news.NewsItem;
import com.lorsaren.xhdz.R;

final class NewsPageCallback implements NewsDataListener {
	final NewsPage activity;

	NewsPageCallback(NewsPage activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onRefreshed() {

		NewsCategory nc = activity.dataPool.getChannel(0);
		if (nc.getItemCount() > 0) {
			activity.newsView.removeFooter();
			Toast.makeText(activity, R.string.no_more_info,
					Toast.LENGTH_SHORT).show();
		} else {
			activity.showMessage(activity.getResources().getString(
					R.string.no_info_content));// 没有相关数据。
		}

	}

	@Override
	public final void onChannelUpdated(NewsCategory oldCategory,
			NewsCategory latestCategory) {
		activity.newsView.showPage(latestCategory);
		activity.container.removeAllViews();
		activity.container.addView(activity.newsView.getItemView());
	}

	@Override
	public final void onArticleReceived(NewsContent content) {
		// Display the article, content of the selected news item.
		NewsCategory nc = activity.dataPool.getChannel(0);
		// The position is the item the view last selected; if it maps to no item, the article is
		// dropped.
		NewsItem selected = nc.getItem(activity.newsView.getPosition());
		if (selected != null) {
			selected.setContentBlock(content);
			activity.newsView.showItem(selected);
		}
	}

	@Override
	public final void onNoticeReceived(ErrorInfo e) {
		// Show the error on container.
		activity.showMessage(e.getErrMsg());
	}

}
