/*
 * Handles replies for the detail page. Messages with arg1 22 drive the news flow according to
 * NewsPagerActivity.loadState, and all other messages go to the page's messageHandler. State 0
 * builds the category list and requests the first category's news. State 1 shows or refreshes the
 * list, and any other state opens the content page with the fetched item.
 */
package com.elsalix.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.melvirex.session.TradeSession;
import com.elsalix.news.NewsContentPagerActivity;
import com.elsalix.news.NewsPagerActivity;
import com.stock.protocol.BarGroup;
import com.stock.protocol.PriceBar;

/**
 * 处理回调数据的Handler，负责更新要闻内容
 */
final class StockDetailHandler extends Handler {

	final StockDetailPage page;

	StockDetailHandler(StockDetailPage stockDetailPage) {
		this.page = stockDetailPage;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.arg1) {
		case 22:
			if (NewsPagerActivity.loadState == 0) {/*解析分类来初始化分类按钮视图*/
				BarGroup bar = new BarGroup();
				PriceBar[] arrayData = new PriceBar[2];
				bar.items = arrayData;
				// count stays one above the number of items kept, and arrayData holds at most two.
				int count = 1;
				for (int i = 0; i < NewsPagerActivity.currentData.items.length; i++) {
					// Only items whose date equals one of the two fixed titles become categories,
					// kept in their original order.
					final boolean match=NewsPagerActivity.currentData.items[i].date.equals("\u8d22\u7ecf\u4fe1\u606f")||NewsPagerActivity.currentData.items[i].date.equals("\u91d1\u878d\u5916\u6c47");
					if (match && count <= arrayData.length) {
						arrayData[count - 1] = NewsPagerActivity.currentData.items[i];
						count++;
					}
				}

				this.page.categories = new String[count];
				for (int i = 0; i < count; i++) {
					// The third slot is a fixed title not taken from the data, and
					// TabClickListener shows the WebView for index 2. For example, when both
					// titles are found, count is 3 and the categories are the two item dates plus
					// this fixed title.
					if (i == 2) {
						this.page.categories[i] = "\u8d22\u7ecf\u65e5\u5386";
					} else {
						this.page.categories[i] = bar.items[i].date;
					}
				}
				// From here on, the shared data holds only the two category items, not the full
				// reply.
				NewsPagerActivity.currentData = bar;
				NewsPagerActivity.categoryIds = new int[bar.items.length];
				this.page.categoryNames = new String[NewsPagerActivity.currentData.items.length];
				StockDetailPage.klineData = new int[NewsPagerActivity.currentData.items.length];
				int length = NewsPagerActivity.categoryIds.length;
				for (int j = 0; j < length; j++) {
					// Each category's open value is copied into categoryIds and into klineData.
					// TabClickListener later passes klineData to requestNews.
					NewsPagerActivity.categoryIds[j] = NewsPagerActivity.currentData.items[j].open;
					this.page.categoryNames[j] = NewsPagerActivity.currentData.items[j].date;
					StockDetailPage.klineData[j] = NewsPagerActivity.currentData.items[j].open;
				}
				// Moving to state 1 makes the next arg1 22 reply be treated as the news list.
				NewsPagerActivity.loadState = 1;

				this.page.initCategoryBar();
				TradeSession.getInstance().requestNews(
						false,
						NewsPagerActivity.currentData.items[0].open, 0,
						10);
			} else if (NewsPagerActivity.loadState == 1) {
				// The news view is built on the first list reply and only redrawn afterwards.
				if (this.page.webInited) {
					this.page.newsAdapter.refresh();
				} else {
					this.page.initNewsView();
				}
				break;
			} else {
				String subTitle = "", time = "";
				// Subtitle and time come from the paramsMap filled by NewsItemClickListener, and
				// default to empty strings.
				if (this.page.paramsMap != null) {
					subTitle = (String) this.page.paramsMap.get("subTitle");
					time = (String) this.page.paramsMap.get("time");
				}
				String title = this.page.categoryNames[this.page.selectedCategory];
				String content = NewsPagerActivity.content;
				Intent intent = new Intent(this.page,
						NewsContentPagerActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("subTitle", subTitle);
				intent.putExtra("time", time);
				intent.putExtra("content", content);
				this.page.startActivity(intent);
			}
			break;
		default:
			this.page.messageHandler.handleMessage(message);
			break;
		}

	}

}
