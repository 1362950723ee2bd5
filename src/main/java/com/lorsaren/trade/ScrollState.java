/*
 * Plain holder for touch and horizontal-scroll state with no behaviour of its own, so its owner
 * does every update. Each field starts at zero or false, except the two selection fields, which
 * start at -1.
 */
package com.lorsaren.trade;

/**
 * MarketListView的触摸与横向滚动状态
 */
final class ScrollState {
	float downX = 0F;
	float downY = 0F;
	float lastX = 0F;
	boolean moved = false;
	boolean swiped = false;
	boolean smoothScrolling = false;
	int moveCount = 0;
	int scrollMode = 0;
	int firstColumnWidth = 0;
	int totalWidth = 0;
	int scrollOffset = 0;
	int selectedIndex = -1;
	int selectedPosition = -1;
}
