package com.lorsaren.bacai.market;

final class HideTask implements Runnable {
   final TradeServerSelectPage page;

   private HideTask(TradeServerSelectPage page) {
      this.page = page;
   }

   HideTask(TradeServerSelectPage page, byte unused) {
      this(page);
   }

   public final void run() {
      this.page.letterHint.setVisibility(4);
   }
}
