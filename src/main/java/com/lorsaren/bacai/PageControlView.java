/*
 * Draws one dot per page of a ScrollViewGroup, with the current page's dot highlighted, and
 * redraws the dots when that group reports a page change.
 */
package com.lorsaren.bacai;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorsaren.xhdz.R;

public class PageControlView extends LinearLayout 
{
	private int pageCount;
	private Context context;

	public PageControlView(Context context) 
	{
		super(context);
		this.context = context;
	}

	public PageControlView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
	}
	
	public final void showIndicator(int index) 
	{
		// All dots are rebuilt on each call; until bindScrollView sets pageCount it is zero and no
		// dots are drawn.
		removeAllViews();
		ImageView imageView;
		for(int i=0;i<pageCount;i++)
		{
			imageView = new ImageView(context);
			if(index==i)//切到的页
			{
				imageView.setImageResource(R.drawable.page_indicator_focused);
			}else
			{
				imageView.setImageResource(R.drawable.page_indicator);
			}
			
			addView(imageView);
		}
	}
	
	public final void bindScrollView(ScrollViewGroup SSView) 
	{
		// The page count is read once here, so pages must be added to the group before binding.
		pageCount = SSView.getChildCount();
		showIndicator(SSView.getCurrentPage());
		SSView.setPageChangeListener(new PageControlListener(this));
	}
}
