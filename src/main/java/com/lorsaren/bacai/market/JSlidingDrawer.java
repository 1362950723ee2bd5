/*
 * Extends the platform sliding drawer with touch filtering and its own measuring. Both
 * constructors read android:orientation and android:topOffset from the layout attributes.
 * onInterceptTouchEvent turns the touch point into screen coordinates and compares it with screen
 * rectangles from getViewScreenRect. This lets a drag be limited to one child view, and lets
 * touches over another child be handed straight to that child. In vertical orientation onMeasure
 * sizes the drawer as handle plus top offset plus content.
 */
package com.lorsaren.bacai.market;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SlidingDrawer;

public class JSlidingDrawer extends SlidingDrawer
{
	// id of the view a touch-down must hit for the drawer to intercept it (0 = any)
	private int handleTouchOffset = 0;
	private int topOffset;
	// id of a view that receives touches inside its bounds directly
	private int touchTargetId = 0;
	private boolean isVertical;

	public JSlidingDrawer(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
	{
		super(paramContext, paramAttributeSet, paramInt);
		// Each single-attribute array holds its value at index 0. Orientation defaults to 1, the
		// platform's vertical value, when the attribute is absent.
		TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, new int[] { android.R.attr.orientation });
		int orientation = localTypedArray.getInt(0, 1);
		localTypedArray.recycle();
		localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, new int[] { android.R.attr.topOffset });
		this.topOffset = localTypedArray.getDimensionPixelSize(0, 0);
		localTypedArray.recycle();
		if (orientation == 1)
		{
			this.isVertical = true;
			return;
		}
		this.isVertical = false;
	}

	public JSlidingDrawer(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
		TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, new int[] { android.R.attr.orientation });
		int orientation = localTypedArray.getInt(0, 1);
		localTypedArray.recycle();
		localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, new int[] { android.R.attr.topOffset });
		this.topOffset = localTypedArray.getDimensionPixelSize(0, 0);
		localTypedArray.recycle();
		if (orientation == 1)
		{
			this.isVertical = true;
			return;
		}
		this.isVertical = false;
	}

	/**
	 * Builds the view's hit rectangle in screen coordinates: getHitRect gives bounds relative to
	 * the parent, which are shifted by the parent's on-screen location. A child at (10, 20) inside
	 * a parent drawn at screen (0, 100) yields a rectangle starting at (10, 120). When the parent
	 * is not a View, the view's own location is used instead.
	 */
	private static Rect getViewScreenRect(View paramView)
	{
		Rect localRect = new Rect();
		int[] arrayOfInt = new int[2];
		View localView = (paramView.getParent() instanceof View) ? (View)paramView.getParent() : paramView;
		localView.getLocationOnScreen(arrayOfInt);
		paramView.getHitRect(localRect);
		localRect.offset(arrayOfInt[0], arrayOfInt[1]);
		return localRect;
	}

	public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent)
	{
		boolean bool = false;
		int[] arrayOfInt = new int[2];
		int i = (int)paramMotionEvent.getX();
		int j = (int)paramMotionEvent.getY();
		getLocationOnScreen(arrayOfInt);
		// Event coordinates are relative to this drawer, so the drawer's screen position is added
		// before comparing them with screen rectangles.
		int k = i + arrayOfInt[0];
		int l = j + arrayOfInt[1];
		if (this.touchTargetId != 0)
		{
			View localView2 = findViewById(this.touchTargetId);
			if (getViewScreenRect(localView2).contains(k, l))
			{
				localView2.dispatchTouchEvent(paramMotionEvent);
				return bool;
			}
		}
		// Action 0 is ACTION_DOWN. Move and up events always reach the base class, so a drag that
		// started on the handle can continue.
		if ((paramMotionEvent.getAction() != 0) || (this.handleTouchOffset == 0) || getViewScreenRect(findViewById(this.handleTouchOffset)).contains(k, l))
			bool = super.onInterceptTouchEvent(paramMotionEvent);
		return bool;
	}

	protected void onMeasure(int paramInt1, int paramInt2)
	{
		int i = View.MeasureSpec.getMode(paramInt1);
		int j = View.MeasureSpec.getSize(paramInt1);
		int k = View.MeasureSpec.getMode(paramInt2);
		int l = View.MeasureSpec.getSize(paramInt2);
		if ((i == 0) || (k == 0))
			throw new RuntimeException("SlidingDrawer cannot have UNSPECIFIED dimensions");
		View localView1 = getHandle();
		View localView2 = getContent();
		measureChild(localView1, paramInt1, paramInt2);
		if (this.isVertical)
		{
			// Content gets the height left after the handle and top offset, in the parent's height
			// mode, e.g. 800 - 60 - 40 = 700. The drawer then reports handle + offset + content
			// height, and the wider of handle and content. In horizontal orientation the parent's
			// sizes are reported unchanged.
			int i3 = l - localView1.getMeasuredHeight() - this.topOffset;
			localView2.measure(paramInt1, View.MeasureSpec.makeMeasureSpec(i3, k));
			l = localView1.getMeasuredHeight() + this.topOffset + localView2.getMeasuredHeight();
			j = localView2.getMeasuredWidth();
			if (localView1.getMeasuredWidth() > j)
				j = localView1.getMeasuredWidth();
		}
		setMeasuredDimension(j, l);
	}

	public boolean onTouchEvent(MotionEvent paramMotionEvent)
	{
		return super.onTouchEvent(paramMotionEvent);
	}
}
