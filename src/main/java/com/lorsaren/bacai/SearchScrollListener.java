/*
 * Hides the activity's keyboard view whenever the result list's scroll state changes; per-position
 * scroll callbacks do nothing.
 */
package com.lorsaren.bacai;

import android.widget.AbsListView;

final class SearchScrollListener implements AbsListView.OnScrollListener {
   final SearchActivity activity;

   SearchScrollListener(SearchActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
   }

   @Override
   public final void onScrollStateChanged(AbsListView view, int scrollState) {
      // 0, 1 and 2 are SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL and SCROLL_STATE_FLING; all
      // three hide the keyboard, and any other value is ignored.
      switch(scrollState) {
      case 0:
         this.activity.keyboardView.hide();
         return;
      case 1:
         this.activity.keyboardView.hide();
         return;
      case 2:
         this.activity.keyboardView.hide();
         return;
      default:
      }
   }
}
