/*
 * Keeps two parallel lists of news-category views. It marks one category as selected by changing
 * the backgrounds and tags of the title views.
 */
package com.elsalix.view;

import android.view.View;
import android.widget.TextView;

import com.lorsaren.xhdz.R;

import java.util.ArrayList;

final class NewsBarHolder {

	final StockDetailPage page;

	/** 要闻类型TEXT类集合 */
	ArrayList textViews;
	/** 要闻类型标题集合 */
	ArrayList titleViews;

	NewsBarHolder(StockDetailPage stockDetailPage) {
		this.page = stockDetailPage;
		// 存放新闻按钮
		this.textViews = new ArrayList();
		this.titleViews = new ArrayList();
	}

	/**
	 * 
	 * 描 述：设置要闻类型选中状态
	 * 
	 * @返回值 void
	 */
	public final void selectTab(View view) {
		// textViews and titleViews must hold the same number of entries, paired by index. A click
		// on either view of a pair selects that index.
		for (int i = this.textViews.size() - 1; i >= 0; i--) {
			if ((this.textViews.get(i) == view)
					|| (this.titleViews.get(i) == view)) {
				// The selected title gets its index as its tag, for example Integer 1 for the
				// second pair. Every other title gets a null tag.
				setBarState((TextView) this.titleViews.get(i), Integer
						.valueOf(i), R.color.news_bar_clicked_bg);
			} else {
				setBarState((TextView) this.titleViews.get(i), null,
						R.color.news_bar_default_bg);
			}
		}
	}

	/**
	 * 设置选中或非选中状态的背景<br/>
	 * 该方法隐藏TextView，改变了背景列的值为传递的resID,Tag值为传递的Tag值
	 * 
	 * @param resID
	 */
	private static void setBarState(TextView paramTextView, Object tag,
			int resID) {
		// Selected and unselected titles are both hidden, so only the grandparent's background
		// shows the state.
		paramTextView.setVisibility(View.INVISIBLE);
		paramTextView.setTag(tag);
		((View) paramTextView.getParent().getParent())
				.setBackgroundResource(resID);
	}
}
