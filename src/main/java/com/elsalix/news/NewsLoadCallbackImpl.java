/*
 * Applies data-pool results to the pager's page views: onRefreshed removes the current page's
 * footer and shows the no_more_info toast, updated channels are drawn on the page whose key
 * matches, arriving articles fill an item on the current page, and notices toast their message.
 */
package com.elsalix.news;

import android.widget.Toast;

import com.welmefen.log.Logger;
import com.lorsaren.xhdz.R;

final class NewsLoadCallbackImpl implements NewsDataListener{

	final NewsPagerActivity activity;
	
	
	NewsLoadCallbackImpl(NewsPagerActivity ac){
		this.activity=ac;
	}
	@Override
	public void onRefreshed() {
		NewsPagerActivity.getPageView(activity, NewsPagerActivity.getCurrentPage(activity)).removeFooter();
		Toast.makeText(activity, R.string.no_more_info, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onChannelUpdated(NewsCategory oldpage, NewsCategory newpage) {
		// Titles are stripped before drawing; the target page comes from the new category's key,
		// not from the page now showing.
		newpage.stripBookTitles();
		NewsPagerActivity.getPageView(activity, activity.findCategoryIndex(newpage.getKey())).showPage(newpage);
		Logger.debug("当前列表："+ NewsPagerActivity.getChannel(activity, NewsPagerActivity.getCurrentPage(activity)).getItems());
		Logger.debug("更新列表：" + newpage.getItems());
		// 刷新页面内容
		activity.viewPager.invalidate();
	}
	@Override
	public void onArticleReceived(NewsContent article) {
		
		int currentIndex = NewsPagerActivity.getCurrentPage(activity);
		// 将获取到的新闻详情装入指定条目
		NewsItemView NewsItemView = NewsPagerActivity.getPageView(activity, currentIndex);
		// The article is matched to the item at the position openItem stored on the page now
		// showing; a null item is skipped.
		NewsItem newsItem = NewsPagerActivity.getChannel(activity, currentIndex).getItem(NewsItemView.getPosition());
		if (newsItem != null) {
			newsItem.setContentBlock(article);
			// 更新到页面
			NewsPagerActivity.getPageView(activity, currentIndex).showItem(newsItem);
		}
	}
	@Override
	public void onNoticeReceived(ErrorInfo error) {
		Toast.makeText(activity, error.getErrMsg(), Toast.LENGTH_SHORT).show();
		
	}
	
}
