/*
 * A horizontal pager that lays its children out side by side, each one the container's full width,
 * and moves between them with a Scroller animation. Touches go to a GestureDetector whose listener
 * sets the snap flags through the static hooks. When the finger lifts, the view snaps to the
 * nearest page unless a fling set suppressSnap. scrollToPage starts the animation and notifies
 * both listeners at once, before it ends, and computeScroll drives each frame.
 */
package com.lorsaren.bacai;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollViewGroup extends ViewGroup
{
	
	private GestureDetector gestureDetector;
	boolean snapEnabled = true;
	private Context context;
	
	private OnPageSelectedListener pageChangeListener;
	private OnPageEndListener pageSwitchListener;
	int currentPage;
	boolean suppressSnap;
	
	private Scroller scroller;
	
	public ScrollViewGroup(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
		initScroller(context);
	}
	
	public ScrollViewGroup(Context context)
	{
		super(context);
		this.context = context;
		initScroller(context);
	}
	
	public ScrollViewGroup(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		this.context = context;
		initScroller(context);
	}
	
	private void initScroller(Context context)
	{
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(new ScrollGestureListener(this, context));
	}
	
	static void onUserScroll(ScrollViewGroup group)
	{
		group.snapEnabled = false;
	}
	
	static void onUserFling(ScrollViewGroup group)
	{
		group.suppressSnap = true;
	}
	
	public final int getCurrentPage()
	{
		return currentPage;
	}
	
	public final void scrollToPage(int currentPage)
	{
		// Focus is dropped only when leaving the page that holds it.
		if ((getFocusedChild() != null) && (currentPage != this.currentPage) && (getFocusedChild() == getChildAt(this.currentPage)))
		{
			getFocusedChild().clearFocus();
		}
		// With width 480 and scrollX 300, moving to page 1 gives shiftX 180 and a 360 ms
		// animation, two ms per pixel.
		final int shiftX = currentPage * getWidth() - getScrollX();
		
		scroller.startScroll(getScrollX(), 0, shiftX, 0, Math.abs(shiftX) * 2);
		
		invalidate();
		
		this.currentPage = currentPage;
		
		if (pageChangeListener != null)
			pageChangeListener.onPageSelected(this.currentPage);
		
		if (pageSwitchListener != null)
			pageSwitchListener.onPageEnd(this.currentPage);
	}
	
	public final void setPageChangeListener(OnPageSelectedListener pageChangeListener)
	{
		this.pageChangeListener = pageChangeListener;
	}
	
	public final void setPageSwitchListener(OnPageEndListener pageSwitchListener)
	{
		this.pageSwitchListener = pageSwitchListener;
	}
	
	@Override
	public void computeScroll()
	{
		// Each frame moves to the scroller's current x and asks for another redraw until the
		// animation reports that it has finished.
		if (scroller.computeScrollOffset())
		{
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}
	
	@Override
	protected void onLayout(boolean bln, int i, int j, int k, int m)
	{
		for (int a = 0; a < getChildCount(); a++)
		{
			View childView = getChildAt(a);
			childView.setVisibility(View.VISIBLE);
			childView.measure(k - i, m - j);
			// Child a spans x from a*width to (a+1)*width, so a scrollX of page*width shows that
			// page.
			childView.layout(0 + a * getWidth(), 0, getWidth() + a * getWidth(), getHeight());
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		gestureDetector.onTouchEvent(event);//判断是手指滑动还是fling
		switch (event.getAction())
		{
			case MotionEvent.ACTION_UP:
				if (!suppressSnap)
				{
					// Rounds to the nearest page: width 480 and scrollX 250 give (250+240)/480 =
					// 1.
					scrollToPage((getScrollX() + getWidth() / 2) / getWidth());
				}
				suppressSnap = false;
				snapEnabled = true;
			default:
		}
		
		// Returning true claims the whole gesture, so later move and up events keep arriving here.
		return true;
	}
	
}
