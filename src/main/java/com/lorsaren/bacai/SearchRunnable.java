/*
 * Runnable wrapper for SearchActivity.wakeScreen, so the call can be posted to a view.
 */
package com.lorsaren.bacai;

final class SearchRunnable implements Runnable {
   final SearchActivity activity;

   SearchRunnable(SearchActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      this.activity.wakeScreen();
   }
}
