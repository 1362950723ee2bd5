/*
 * Handles status messages for NewsPagerActivity, choosing by arg1 and, for news replies, by the
 * activity's loadState. A category reply builds the tabs and asks for the first news page. A news
 * reply either creates the fragments or refreshes the current one, and in any other state the
 * reply opens the article screen. Message 352 requests the next page from pageOffset.
 */
package com.elsalix.news;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.melvirex.session.TradeSession;
import com.stock.protocol.BarGroup;
import com.stock.protocol.PriceBar;
import com.lorsaren.bacai.StatusNotifier;
import com.welmefen.DialogHelper;

import java.util.HashMap;
import java.util.List;

final class NewsPagerHandler extends Handler
{
	final NewsPagerActivity activity;

	NewsPagerHandler(NewsPagerActivity newspageractivity)
	{
		activity = newspageractivity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		// Every message hides the progress bar first, including the ones this handler ignores.
		activity.hideLoading();
		switch (message.arg1)
		{
		default:
			break;

		case 0: // a message, such as a news error reply (1150)
			DialogHelper.showToast(activity, (String) message.obj);
			break;

		case 38: // an article's text
		case 22:
			if (activity.loadState == 0)
			{
				BarGroup filtered = new BarGroup();
				filtered.items = new PriceBar[2];
				// j counts matches plus one, so when both categories are present there are three
				// tab titles, the third being the calendar page; filtered has room for two
				// matches.
				int j = 1;
				for (int k = 0; k < activity.currentData.items.length; k++)
				{
					if (activity.currentData.items[k].date.equals("财经信息")||activity.currentData.items[k].date.equals("金融外汇"))
					{
						filtered.items[j - 1] = activity.currentData.items[k];
						j++;
					}
				}

				activity.tabTitles = new String[j];
				for (int k = 0; k < j; k++)
				{
					if(k==2)
					{
						activity.tabTitles[k] = "财经日历";
					}
					else
					{
						activity.tabTitles[k] = filtered.items[k].date;
					}
				}
				activity.currentData = filtered;
				activity.buildCategoryTabs();
				// Ids come from each entry's open field and names from its date field, in the
				// filtered order.
				NewsPagerActivity.categoryIds = new int[activity.currentData.items.length];
				activity.categoryNames = new String[activity.currentData.items.length];
				for (int k = 0; k < NewsPagerActivity.categoryIds.length; k++)
				{
					NewsPagerActivity.categoryIds[k] = activity.currentData.items[k].open;
					activity.categoryNames[k] = activity.currentData.items[k].date;
				}

				activity.loadState = 1;
				activity.showLoading();
				TradeSession tradesession = TradeSession.getInstance();
				int l = activity.currentData.items[activity.startIndex].open;
				byte byte0 = 0;
				tradesession.requestNews(false, l, byte0, 20);
			} else
			if (activity.loadState == 1)
			{
				if (activity.pagerReady)
				{
					NewsFragment obj1 = (NewsFragment) ((List) activity.fragments)
							.get(activity.viewPager.getCurrentItem());
					// pageOffset is set to the number of entries received, so a later 352 request
					// continues after them.
					activity.pageOffset = activity.currentData.items.length;
					BarGroup trimmed = new BarGroup();
					int j1 = activity.currentData.items.length;
					// Null slots are counted and the first j1 entries are copied, which assumes
					// the nulls sit at the end; for example, 20 slots with 3 nulls keep the first
					// 17.
					for (int k1 = 0; k1 < activity.pageOffset; k1++)
					{
						if (activity.currentData.items[k1] == null)
							j1--;
					}
					if (j1 != activity.currentData.items.length)
					{
						trimmed.items = new PriceBar[j1];
						for (int i2 = 0; i2 < j1; i2++)
							trimmed.items[i2] = activity.currentData.items[i2];
					} else
					{
						trimmed = activity.currentData;
					}
					obj1.setItemCount(trimmed.items.length);
					obj1.setData(trimmed);

				} else{
					NewsPagerActivity.initFragments(activity);
					activity.pageOffset = 20;
				} 
			} else
			{
				NewsFragment obj = (NewsFragment) ((List) activity.fragments)
						.get(activity.viewPager.getCurrentItem());
				HashMap hashmap = obj.getExtras();
				String s = activity.categoryNames[activity.viewPager
						.getCurrentItem()];
				String s1 = "";
				String s2 = "";
				if (hashmap != null)
				{
					s1 = (String) hashmap.get("subTitle");
					s2 = (String) hashmap.get("time");
				}
				// The article title is the current tab's category name, and the subtitle and time
				// come from the current fragment's extras.
				String s3 = NewsPagerActivity.content;
				Intent intent = new Intent(activity,
						NewsContentPagerActivity.class);
				intent.putExtra("title", s);
				intent.putExtra("subTitle", s1);
				intent.putExtra("time", s2);
				intent.putExtra("content", s3);
				activity.startActivity(intent);
			}
			// 87 is sent after every news or category reply handled here.
			StatusNotifier.sendMessage(87);
			activity.needRefresh = true;
			break;

		case 352:
			NewsPagerActivity.reloadPending = true;
			activity.loadState = 1;
			TradeSession.getInstance().requestNews(
					false,
					NewsPagerActivity.categoryIds[activity.startIndex],
					activity.pageOffset, 20);
			activity.needRefresh = true;
			break;
		}
	}
}
