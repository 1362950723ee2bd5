/*
 * Opens the account detail screen when the account info area is double-tapped. TradeHallPage
 * builds its GestureDetector on this listener, ScrollTouchListener feeds it touches, and the
 * static title and value arrays filled by the hall page are passed on as extras.
 */
package com.lorsaren.trade;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 帐号信息区域的手势监听
 *
 */
public final class AccountInfoGestureListener  extends GestureDetector.SimpleOnGestureListener {
	
	final TradeHallPage page; 
	
	/**
	 * 构造一个GestureListener对象
	 *
	 */
	public AccountInfoGestureListener(TradeHallPage tradehallpage) {
	   page = tradehallpage;
	}
	
	/**
	 * 双击时显示账户详细信息
	 */
	@Override
	public boolean onDoubleTap(MotionEvent event) {
		Intent intent = new Intent(page.activity, com.lorsaren.trade.JTradeAccountInfo.class); 
	      intent.putExtra("title", TradeHallPage.accountTitles);  
	      intent.putExtra("value", TradeHallPage.accountValues);  
	      page.activity.startActivity(intent);
		// Returning false reports the double tap as not consumed.
		return false;
	}
	
}
