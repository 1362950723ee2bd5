/*
 * Turns gestures on a HorizontialListView into list actions. Down and fling go to the view's own
 * handlers. Scrolling adds the horizontal distance to scrollOffset and asks for a new layout. Taps
 * and long presses are hit-tested against the visible children, and child index i is reported as
 * adapter position leftViewIndex + 1 + i.
 */
package com.lorsaren.bacai.market;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class HorizontialListViewGestureListener extends GestureDetector.SimpleOnGestureListener {
	final HorizontialListView listView;


	HorizontialListViewGestureListener(
			HorizontialListView horizontialListView) {
		listView = horizontialListView;
	}


	public final boolean onDown(MotionEvent motionEvent) {
		return listView.handleDown();
		
	}

	public final boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float velocityX, float velocityY) {
		return listView.handleFling(velocityX);
	}

	/**
	 * Finds the first child whose bounds contain the press and reports it to
	 * onItemLongClickListener when one is set; a press outside every child does nothing.
	 */
	public final void onLongPress(MotionEvent motionEvent) {
		Rect rect = new Rect();
		int childCount = listView.getChildCount();
		int i = 0;
		while (i < childCount) {
			View childAt = listView.getChildAt(i);
			rect.set(childAt.getLeft(), childAt.getTop(), childAt.getRight(), childAt.getBottom());
			if (!rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
				i++;
				continue;
			}
			if (listView.onItemLongClickListener != null) {
				// For example, leftViewIndex -1 and the third child (i = 2) give position 2, the
				// same value passed to getItemId.
				int position = (1 + listView.leftViewIndex) + i;
				listView.onItemLongClickListener.onItemLongClick(listView, childAt, position, listView.adapter.getItemId(i + (1 + listView.leftViewIndex)));
			}
			break;
		}
	}

	public final boolean onScroll(MotionEvent motionEvent1, MotionEvent motionEvent2, float distanceX, float distanceY) {
		 // synchronized 锁定 由于其他线程将会一直等待类型 直到锁解锁
		 synchronized (listView) {
        // GestureDetector gives distanceX as previous x minus current x, so the offset grows as
        // the finger moves left. requestLayout lets the list place its children at the new offset.
        int offset = listView.scrollOffset;
        listView.scrollOffset = (int) distanceX + offset;
        }
       listView.requestLayout();
       return true;
       
	}

	/**
	 * Uses the same hit test as onLongPress and reports the touched child to both the click and
	 * the selection listener, each only if set. It returns true even when no child was hit, so
	 * every confirmed tap is consumed.
	 */
	public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
		Rect rect = new Rect();
		int i = 0;
		while (i < listView.getChildCount()) {
			View childAt = listView.getChildAt(i);
			rect.set(childAt.getLeft(), childAt.getTop(), childAt.getRight(), childAt.getBottom());
			if (!rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
				i++;
				continue;
			}
			if (listView.onItemClickListener != null) {
				int position = listView.leftViewIndex + 1 + i;
				listView.onItemClickListener.onItemClick(listView, childAt, position, listView.adapter.getItemId(position));
			}
			if (listView.onItemSelectedListener != null) {
				int position = 1 + listView.leftViewIndex + i;
				listView.onItemSelectedListener.onItemSelected(listView, childAt, position, listView.adapter.getItemId(position));
			}
			break;
		}
		return true;
	}
}
