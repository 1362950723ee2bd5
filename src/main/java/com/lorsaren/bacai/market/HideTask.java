/*
 * Hides the page's letter hint, which keeps its space in the layout because it is made INVISIBLE
 * rather than GONE.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class HideTask implements Runnable {
   final TradeServerSelectPage page;

   private HideTask(TradeServerSelectPage page) {
      this.page = page;
   }

   HideTask(TradeServerSelectPage page, byte unused) {
      this(page);
   }

   public final void run() {
      this.page.letterHint.setVisibility(View.INVISIBLE);
   }
}
