/*
 * Returns to the trade hall. It shows the hall page's root view under the hall title with no title
 * listener, switches the activity to state 4 and stores the title on the page.
 */
package com.lorsaren.trade;

import android.view.View;

import com.lorsaren.xhdz.R;

/**
* 标题栏点击事件
*
*/
final class TitleClickListener implements View.OnClickListener {
	final TradeHallPage page;
	
	/**
	 * 构造一个TitleClickListener对象
	 *
	 */
	TitleClickListener(TradeHallPage tradehallpage){
		page = tradehallpage;
	}
	
	/**
	 * 点击标题的切换回到交易大厅页面的显示
	 */
	public void onClick(View v) {
		String title = page.activity.getString(R.string.trade_hall_title);
		page.activity.showPage(page.rootView, title, null, page);
		page.activity.switchState(4, -1, null);
		page.title = title;
	}
}
