/*
 * Touch handler that hides the server page's keyboard on each event and returns false so the
 * touched view still handles it.
 */
package com.lorsaren.bacai.market;

import android.view.MotionEvent;
import android.view.View;

final class ListTouchListener implements View.OnTouchListener {
   final TradeServerSelectPage page;

   ListTouchListener(TradeServerSelectPage page) {
      this.page = page;
   }

   public final boolean onTouch(View view, MotionEvent event) {
      this.page.hideKeyboard();
      return false;
   }
}
