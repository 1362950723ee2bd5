/*
 * Reacts to pager page changes by resetting the shared static paging state, highlighting the
 * matching category tab and scrolling the tab bar to it. The last tab is the web page and only
 * turns web mode on; every other tab requests its category's news list and shows the loading view.
 */
package com.elsalix.news;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvirex.session.TradeSession;
import com.welmefen.ChartColors;
import com.lorsaren.xhdz.R;

final class NewsPageChangeListener implements ViewPager.OnPageChangeListener{

	final NewsPagerActivity activity;
	NewsPageChangeListener(NewsPagerActivity p){
		this.activity=p;
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		Log.e("yyx","onPageScrollStateChanged():"+arg0);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		NewsPagerActivity.reloadPending = false;
		NewsPagerActivity.pageOffset = 20;
		NewsPagerActivity.startIndex=position;
		NewsPagerActivity.loadState = 1;
		activity.webMode = false;
		{
			TextView label, tag; // label-文字标签，tag-下方的高亮
			// 更新页面的分类选项状态，遍历所有文字标签
			int flagNum = activity.categoryBar.getChildCount();
			
			// Only the tab at position gets the blue label and a visible bar; all other tabs are
			// reset to the unselected look.
			for (int i = 0; i < flagNum; i++) {
				LinearLayout catTab = (LinearLayout) activity.categoryBar.getChildAt(i);
				label = ((TextView) catTab.findViewById(R.id.category_text));
				tag = ((TextView) catTab.findViewById(R.id.height_light_bar));
				
				if (position == i) {
					label.setTextColor(activity.getResources().getColor(R.color.hq_text_blue));
					tag.setVisibility(View.VISIBLE);
					// Scrolls so the selected tab's left edge sits one tab width from the bar's
					// start; a tab at 300 with width 100 scrolls to 200.
					activity.categoryScroll.scrollTo(catTab.getLeft()-catTab.getWidth(), 0);	
				} else {
					label.setTextColor(ChartColors.unselectedText);
					tag.setVisibility(View.INVISIBLE);
				}
			}
			if(activity.categoryBar.getChildAt(position)!=null){
				activity.categoryScroll.scrollTo(activity.categoryBar.getChildAt(position).getLeft()-activity.categoryBar.getChildAt(position).getWidth(), 0);	
			}
		}
		if(position==activity.tabTitles.length-1){
			activity.webMode=true;
		}else{
			// Requests the category id at the same index, passing 0 and 20; categoryIds needs an
			// entry for every non-web tab.
			TradeSession.getInstance().requestNewsList(false, NewsPagerActivity.categoryIds[position], 0, 20);
			activity.showLoading();
		}
	}

}
