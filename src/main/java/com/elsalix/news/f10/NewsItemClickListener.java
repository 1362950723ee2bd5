/*
 * Click handler for one row of the grouped preview. It opens NewsPage in article mode with the
 * row's index as the news type, passing the page context plus the item's title, date, body text
 * and id taken from channel 0. It also marks the item read in memory, recolors the row's texts and
 * saves the read state, so the row stays marked when the list is next redrawn.
 */
package com.elsalix.news.f10;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elsalix.news.NewsCategory;
import com.elsalix.news.NewsItem;
import com.elsalix.news.ReadStateStore;
import com.welmefen.log.Logger;
import com.lorsaren.xhdz.R;

final class NewsItemClickListener implements
		android.view.View.OnClickListener {
	final GroupPageCallback parent;
	private final NewsItem item;
	private final View view;
	private final int position;

	NewsItemClickListener(GroupPageCallback parent, NewsItem item,
			View view, int position) {
		this.parent = parent;
		this.item = item;
		this.view = view;
		this.position = position;
	}

	@Override
	public final void onClick(View arg0) {
		Logger.info("点击了：" + item.getTitle());
		Intent intent = new Intent(this.parent.activity,
				NewsPage.class);
		intent.putExtra("f10_news_type", this.position);
		intent.putExtra("f10_news_title", this.parent.activity.title);
		intent.putExtra("f10_news_req_typeid",
				this.parent.activity.typeid);
		intent.putExtra("f10_news_req_type",
				this.parent.activity.ti);
		intent.putExtra("f10_news_name",
				this.parent.activity.name);
		intent.putExtra("f10_news_code",
				this.parent.activity.code);

		// Rows built by GroupPageCallback pass indices from 0 up, so the lookup below uses the
		// same index into channel 0 that produced the row.
		if (this.position != -1) {
			NewsItem news = this.parent.activity.dataPool.getChannel(0)
					.getItem(this.position);
			intent.putExtra("title", news.getTitle());
			intent.putExtra("time", news.getDate());
			// An empty content string makes the opened NewsPage fetch the article body by this id.
			intent.putExtra("content", news.getContentText());
			intent.putExtra("id", news.getNewsId());
			// Mark read.
			NewsCategory nc = this.parent.activity.dataPool.getChannel(0);
			NewsItem selectedItem = nc.getItem(this.position);

			TextView tvtitle = (TextView) this.view
					.findViewById(R.id.tvtitlecontent);
			TextView tvtime = (TextView) this.view
					.findViewById(R.id.tvtitletime);
			selectedItem.markRead();
			tvtitle.setTextColor(0xff575757);
			tvtime.setTextColor(0xff575757);
			// Save this news as read.
			new ReadStateStore("F10_Read_State",
					this.parent.activity).markItemRead(nc, selectedItem);
		}
		this.parent.activity.startActivity(intent);
	}

}
