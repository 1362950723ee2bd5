/*
 * Runnable that, when run, invalidates its JViewQuote so the view is redrawn.
 */
package com.lorsaren.bacai.market;

final class QuoteInvalidateRunnable implements Runnable {
   final JViewQuote quoteView;

   QuoteInvalidateRunnable(JViewQuote quoteView) {
      this.quoteView = quoteView;
   }

   public final void run() {
      this.quoteView.invalidate();
   }
}
