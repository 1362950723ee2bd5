/*
 * Turns gestures into horizontal paging for a ScrollViewGroup. Drags scroll the group directly,
 * and fast flings jump one page back or forward. Each user scroll or fling is reported through
 * ScrollViewGroup's static hooks before the group moves. onFling and onScroll consume the event;
 * the other callbacks do nothing.
 */
package com.lorsaren.bacai;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

final class ScrollGestureListener implements GestureDetector.OnGestureListener {
   final ScrollViewGroup group;
   private final Context context;

   ScrollGestureListener(ScrollViewGroup group, Context context) {
      this.group = group;
      this.context = context;
   }

   @Override
   public final boolean onDown(MotionEvent event) {
      return false;
   }

   @Override
   public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      // A fling must beat the system minimum fling velocity and also a third of the group's width
      // in pixels per second; a 900 px wide group needs more than 300. A positive-velocity fling
      // moves back only when not on page 0.
      if(Math.abs(velocityX) > (float) ViewConfiguration.get(this.context).getScaledMinimumFlingVelocity()) {
         if(velocityX > (float)(this.group.getWidth() / 3) && this.group.currentPage > 0) {
            ScrollViewGroup.onUserScroll(this.group);
            ScrollViewGroup.onUserFling(this.group);
            this.group.scrollToPage(this.group.currentPage - 1);
         } else if(velocityX < -(float)(this.group.getWidth() / 3)) {
            ScrollViewGroup.onUserScroll(this.group);
            ScrollViewGroup.onUserFling(this.group);
            this.group.scrollToPage(1 + this.group.currentPage);
         }
      }

      return true;
   }

   @Override
   public final void onLongPress(MotionEvent event) {
   }

   @Override
   public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      ScrollViewGroup.onUserScroll(this.group);
      // Because && binds tighter than ||, positive distances, which raise scrollX, always apply.
      // Negative ones apply only while scrollX is above 0.
      if(distanceX > 0.0F || distanceX < 0.0F && this.group.getScrollX() > 0) {
         this.group.scrollBy((int)distanceX, 0);
      }

      return true;
   }

   @Override
   public final void onShowPress(MotionEvent event) {
   }

   @Override
   public final boolean onSingleTapUp(MotionEvent event) {
      return false;
   }
}
