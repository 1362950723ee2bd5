/*
 * Gesture handler for a DetailView that switches to the previous or next stock on a horizontal
 * fling. It animates the detail table out and requests the new stock's data; every other gesture
 * is ignored.
 */
package com.lorsaren.trade;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

import com.lorsaren.xhdz.R;

final class SwipeGestureListener implements GestureDetector.OnGestureListener
{
	final DetailView owner;

	SwipeGestureListener(DetailView paramDetailView)
	{
		owner = paramDetailView;
	}

	@Override
	public final boolean onDown(MotionEvent paramMotionEvent)
	{
		// Returning true marks the down event as handled, which is what lets the following move
		// and up events reach the detector when its result is used as the touch handler's result.
		return true;
	}

	@Override
	public final boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
	{
		// 水平滑动距离达到100时切换
		float f = paramMotionEvent2.getX() - paramMotionEvent1.getX();
		// Only horizontal distance counts, and velocity is ignored. A swipe from x 300 to 420
		// (+120) selects the previous stock, 300 to 220 (-80) does nothing, and 300 to 150 (-150)
		// selects the next one.
		if ((f > 0F) && (f >= 100F))
		{
			this.owner.detailTable.startAnimation(AnimationUtils.loadAnimation(this.owner.activity, R.anim.push_right_out));
            // The stock manager moves first, so getCurrentStock below returns the newly selected
            // stock, and that code is the one queried.
            JTradeActivity.getStockManager().selectPrevious();
			this.owner.activity.showProgress();
			this.owner.account.queryStock(JTradeActivity.getStockManager().getCurrentStock().stockCode);
		}
		else if ((f < 0F) && (f <= -100F))
		{
			this.owner.detailTable.startAnimation(AnimationUtils.loadAnimation(this.owner.activity, R.anim.push_left_out));
			JTradeActivity.getStockManager().selectNext();
			this.owner.activity.showProgress();
			this.owner.account.queryStock(JTradeActivity.getStockManager().getCurrentStock().stockCode);
		}

		// Returns false in every case, including after a switch.
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent paramMotionEvent)
	{
	}

	@Override
	public final boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
	{
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent paramMotionEvent)
	{
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent paramMotionEvent)
	{
		return false;
	}
}
