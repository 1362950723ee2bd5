/*
 * Releasing Enter or the Search key triggers wakeScreen and consumes the event; other keys and
 * key-down events pass through.
 */
package com.lorsaren.bacai;

import android.view.KeyEvent;
import android.view.View;

final class SearchKeyListener implements View.OnKeyListener {
   final SearchActivity activity;

   SearchKeyListener(SearchActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      boolean handled;
      // 66 is KEYCODE_ENTER, 84 is KEYCODE_SEARCH, and action 1 is ACTION_UP.
      if(keyCode != 66 && keyCode != 84 || event.getAction() != 1) {
         handled = false;
      } else {
         this.activity.wakeScreen();
         handled = true;
      }

      return handled;
   }
}
