package com.lorsaren.bacai.market;

import android.os.Handler;

// runs the page's delayed tasks (HideTask)
final class SearchHandler extends Handler {
   final TradeServerSelectPage page;

   SearchHandler(TradeServerSelectPage page) {
      this.page = page;
   }
}
