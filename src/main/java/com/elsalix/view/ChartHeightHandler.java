/*
 * Resizes the page's WebView when a message arrives. The message object carries a height in
 * density-independent units, and the screen density scales it into pixels.
 */
package com.elsalix.view;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

/**
 * 高度计算类，按消息中的高度值和屏幕密度设置WebView的高度。
 */
final class ChartHeightHandler extends Handler {
	final StockDetailPage page;

	ChartHeightHandler(StockDetailPage stockDetailPage) {
		this.page = stockDetailPage;
	}

	@Override
	public final void handleMessage(Message message) {
		float density;
		int height;

		// message.obj must be an Integer, because any other type fails this cast.
		height = (Integer) message.obj;
		DisplayMetrics metrics = new DisplayMetrics();
		this.page.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.page.webView
				.getLayoutParams();
		// The scaled value is truncated to whole pixels. For example, 250 × 1.5 gives 375 px, and
		// 101 × 1.5 = 151.5 becomes 151.
		layoutParams.height = (int) (height * density);
		// Setting the params again makes the view lay out at the new height. The cast above
		// requires the WebView's params to be LinearLayout params.
		this.page.webView.setLayoutParams(layoutParams);
	}

}
