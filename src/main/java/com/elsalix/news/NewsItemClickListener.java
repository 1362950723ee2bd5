/*
 * Opens the tapped row's detail view and, when the item's body is still empty, asks the listener
 * to fetch it; the reply later fills the item at the position openItem stored.
 */
package com.elsalix.news;

import android.view.View;
import android.widget.AdapterView;

final class NewsItemClickListener implements AdapterView.OnItemClickListener{

	final NewsItemView newsItem;
	NewsItemClickListener(NewsItemView v){
		this.newsItem=v;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		NewsItem selected;
		selected = newsItem.openItem(position);
		// 若没有内容，应装载
		if ("".equals(selected.getContentText()) && newsItem.listener != null) {
			// 通知监听器装载文章
			newsItem.listener.submitArticle(selected);
		}
	}

}
