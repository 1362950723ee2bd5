/*
 * Click handler for the "more" footer of the grouped preview list; it opens a full NewsPage in
 * list mode (news type -1) for the same channel, carrying over title, request type ids, name and
 * code from the group page.
 */
package com.elsalix.news.f10;

import android.content.Intent;
import android.view.View;

final class FooterClickListener implements
		android.view.View.OnClickListener {
	final GroupPageCallback parent;
	private final View footer;

	FooterClickListener(GroupPageCallback parent, View footer) {
		this.parent = parent;
		this.footer = footer;
	}

	@Override
	public final void onClick(View arg0) {
		Intent intent = new Intent(this.parent.activity,
				NewsPage.class);
		intent.putExtra("f10_news_type", -1);
		intent.putExtra("f10_news_title", this.parent.activity.title);
		intent.putExtra("f10_news_req_typeid",
				this.parent.activity.typeid);
		intent.putExtra("f10_news_req_type",
				this.parent.activity.ti);
		intent.putExtra("f10_news_name",
				this.parent.activity.name);
		intent.putExtra("f10_news_code",
				this.parent.activity.code);
		this.parent.activity.startActivity(intent);
	}

}
