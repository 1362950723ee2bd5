/*
 * Click handler for a back button that finishes the NewsContentPagerActivity it was built with,
 * closing that page whichever view was clicked.
 */
package com.elsalix.news;

import android.view.View;

/**
 * 
 * 咨询内容返回按钮事件处理器。
 * 
 * <p>
 * 点击[返回]按钮将结束当前页 
 * 
 */
final class BackClickListener2 implements View.OnClickListener {
	final NewsContentPagerActivity activity;

	/**
	 * 咨询内容返回按钮事件处理器。
	 * 
	 * @param activity
	 *            咨询内容页
	 */
	BackClickListener2(final NewsContentPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		// 结束当前页
		this.activity.finish();
	}

}
