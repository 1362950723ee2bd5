/*
 * Forwards touches on the account scroll area to the hall page's GestureDetector, so that a double
 * tap there reaches AccountInfoGestureListener.
 */
package com.lorsaren.trade;

import android.view.MotionEvent;
import android.view.View;

/**
 * 设置滚动布局的触屏监听
 *
 */
final class ScrollTouchListener implements View.OnTouchListener {
	
	final TradeHallPage page;
	
	/**
	 * 构造一个ScrollTouchListener对象
	 *
	 */
	ScrollTouchListener(TradeHallPage tradehallpage){
		page = tradehallpage;
	}

	/**
	 * 将触屏事件交给手势检测处理
	 *
	 * @see android.view.GestureDetector.SimpleOnGestureListener
	 *
	 */
    public boolean onTouch(View v, MotionEvent event)
    {
        // gestureDetector is created in TradeHallPage.init; returning true consumes the touch, so
        // the scroll view's own handling is skipped.
        return page.gestureDetector.onTouchEvent(event);
    }
	}
