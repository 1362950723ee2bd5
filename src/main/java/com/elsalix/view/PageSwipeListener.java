/*
 * Turns horizontal swipes on the detail page into moves through the watch list, wrapping at both
 * ends. A down event records the starting x. An up event compares the ending x, and if the
 * distance exceeds 40 pixels it shows loading and asks the select manager for the neighbouring
 * page.
 */
package com.elsalix.view;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * 页面滑动监听器
 */
final class PageSwipeListener implements View.OnTouchListener {

	final StockDetailPage page;
	/**
	 * A value of -1 means no down event has been seen yet.
	 */
	int downX = -1;
	int lastX = -1;

	PageSwipeListener(StockDetailPage stockDetailPage) {
		this.page = stockDetailPage;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) event.getRawX();
			lastX = downX;
			// Returning true claims the gesture, so the matching up event is delivered here.
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// watchList.position counts from 1 up to total, while showPage takes a 0-based index,
			// hence the minus one below.
			int total = page.selectManager.watchList.items.length;
			int dir = page.selectManager.watchList.position;
			lastX = (int) event.getRawX();

			int dirValue = lastX - downX;

			// 向右滑动,并且向右滑动的距离大于40个像素
			if (downX != -1 && dirValue > 40) {

				Log.e("往右滑动", "往右滑动");
				page.showLoading();
				/*
				 * 如果当前页是第一页，那么向右滑动直接就表示要到最后一页
				 */
				if (page.selectManager.watchList.position <= 1 ){
					// Wraps backward. For example, with 5 items a right swipe at position 1 moves
					// to 5 and calls showPage(4).
					page.selectManager.watchList.position = total;
				} else {

					page.selectManager.watchList.position -= 1;

				}
				page.selectManager.showPage(page.selectManager.watchList.position - 1);

				return false;
			} else if (downX != -1 && dirValue < -40) {

				Log.e("往左滑动", "往左滑动");
				page.showLoading();
				/*
				 * 如果当前页是最后一页，那么向左滑动是表示向第一页
				 */

				if (dir >= total) {
					// Wraps forward. For example, with 5 items a left swipe at position 5 moves to
					// 1 and calls showPage(0).
					page.selectManager.watchList.position = 1;
				} else {

					page.selectManager.watchList.position += 1;

				}
				page.selectManager.showPage(page.selectManager.watchList.position - 1);

				return false;

			}

		}

		// Move events and swipes of 40 pixels or less are not consumed.
		return false;
	}
}
