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
		activity.getItemView(activity.getCurrentIndex()).removeFooter();
		Toast.makeText(activity, R.string.no_more_info, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onChannelUpdated(NewsCategory oldpage, NewsCategory newpage) {
		newpage.stripBookTitles();
		activity.getItemView(activity.findCategoryIndex(newpage.getKey())).showPage(newpage);
		Logger.debug("当前列表："+ activity.getCategory(activity.getCurrentIndex()).describe());
		Logger.debug("更新列表：" + newpage.describe());
		// 刷新页面内容
		activity.viewPager.invalidate();
	}
	@Override
	public void onArticleReceived(NewsContent article) {
		
		int currentIndex = activity.getCurrentIndex();
		// 将获取到的新闻详情装入指定条目
		NewsItemView NewsItemView = activity.getItemView(currentIndex);
		NewsItem newsItem = activity.getCategory(currentIndex).getItem(NewsItemView.getPosition());
		if (newsItem != null) {
			newsItem.setContentBlock(article);
			// 更新到页面
			activity.getItemView(currentIndex).showItem(newsItem);
		}
	}
	@Override
	public void onNoticeReceived(ErrorInfo error) {
		Toast.makeText(activity, error.getErrMsg(), Toast.LENGTH_SHORT).show();
		
	}
	
}
