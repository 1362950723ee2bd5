/*
 * When the keyboard hides, cancels the pending delayedTask on the input and calls wakeScreen at
 * once instead of waiting for the delay.
 */
package com.lorsaren.bacai;

import com.elsalix.framework.KeyboardHideListener;

final class SearchCallbackHandler implements KeyboardHideListener {
   final SearchActivity activity;

   SearchCallbackHandler(SearchActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onHide() {
      this.activity.searchInput.removeCallbacks(this.activity.delayedTask);
      this.activity.wakeScreen();
   }
}
