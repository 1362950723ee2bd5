/*
 * Data listener for the embedded group page. When the pool delivers a channel, it merges state
 * from the previous copy, applies stored read marks and redraws the container as up to five title
 * rows, each followed by a divider, with a "more" footer after the last row. Row clicks go to
 * NewsItemClickListener and footer clicks to FooterClickListener, and both open NewsPage. Empty
 * results and notices replace the container contents with a text message. Each redraw is followed
 * by a posted invalidate of the container.
 */
package com.elsalix.news.f10;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsalix.news.ErrorInfo;
import com.elsalix.news.NewsCategory;
import com.elsalix.news.NewsContent;
import com.elsalix.news.NewsDataListener;
import com.elsalix.news.NewsItem;
import com.elsalix.news.ReadStateStore;
import com.lorsaren.xhdz.R;

final class GroupPageCallback implements NewsDataListener {
	final NewsPageInGroup activity;

	GroupPageCallback(NewsPageInGroup activity) {
		super();
		this.activity = activity;
	}

	// 创建一条分隔线。
	private View createDivider() {
		// A one-pixel-high, full-width TextView in the divider color serves as the separator line.
		TextView tvLine = new TextView(this.activity);
		tvLine.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 1));
		tvLine.setBackgroundColor(this.activity.getResources().getColor(
				R.color.divider));
		return tvLine;
	}

	@Override
	public final void onRefreshed() {
		activity.showMessage(activity.getResources().getString(
				R.string.no_info_content));// 没有相关数据。
	}

	@Override
	public final void onChannelUpdated(NewsCategory oldCategory,
			NewsCategory latestCategory) {
		// Reset first, then merge from the previous copy, then apply the read state stored under
		// the same name that NewsItemClickListener writes to.
		latestCategory.resetAll();
		latestCategory.mergeFrom(oldCategory);
		// make news as readed.
		new ReadStateStore("F10_Read_State", activity)
				.applyReadState(latestCategory);

		activity.container.removeAllViews();

		// 最多只显示前五条新闻。如果一条也没有，不会显示任何信息。
		int itemNumber = 5;
		// For example, 12 items give 5 rows, 3 items give 3 rows, and 0 items leave the container
		// empty with no footer.
		itemNumber = Math.min(latestCategory.getItemCount(), itemNumber);
		// Create the list items.
		if (itemNumber > 0) {
			for (int i = 0; i < itemNumber; ++i) {
				View titleView = activity.inflater.inflate(
						R.layout.item_newstitle2, null);
				ViewGroup rootView = activity.container;
				NewsItem item = latestCategory.getItem(i);
				TextView tvtitle = (TextView) titleView
						.findViewById(R.id.tvtitlecontent);
				TextView tvtime = (TextView) titleView
						.findViewById(R.id.tvtitletime);

				tvtitle.setText(item.getTitle());
				tvtime.setText(item.getDate());
				tvtitle.setTextSize(14.0f);
				// Read items get the same text color that NewsItemClickListener applies when a row
				// is tapped.
				if (item.isRead()) {
					tvtitle.setTextColor(0xff575757);
					tvtime.setTextColor(0xff575757);
				}
				// The row index i is passed on so the click can look up the same item in channel 0
				// and open it as an article.
				titleView.setOnClickListener(new NewsItemClickListener(this,
						item, titleView, i));
				rootView.addView(titleView);
				activity.container.addView(this.createDivider());
				if (i == itemNumber - 1) {
					// append footer view as "more".
					View footer = activity.inflater.inflate(
							R.layout.layout_newsfoot, null);
					TextView tvFooter = (TextView) footer
							.findViewById(R.id.list_footer);
					tvFooter.setTextSize(16.0f);
					footer.setOnClickListener(new FooterClickListener(this,
							footer));
					rootView.addView(footer);
					activity.container.addView(this.createDivider());
				}
			}
		}
		// The invalidate is posted rather than called, so it runs after this callback returns, on
		// the handler's thread.
		activity.getHandler().post(new InvalidateRunnable(activity));
	}

	@Override
	public final void onArticleReceived(NewsContent content) {
		// Do nothing
	}

	@Override
	public final void onNoticeReceived(ErrorInfo e) {
		// Show the error on container.
		activity.showMessage(e.getErrMsg());
		activity.getHandler().post(new InvalidateRunnable(activity));
	}
}
