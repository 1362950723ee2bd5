/*
 * Handler bound to a JViewQuote whose handleMessage ignores every message, so anything sent to it
 * has no effect.
 */
package com.lorsaren.bacai.market;

import android.os.Handler;
import android.os.Message;

final class QuoteHandler extends Handler {
   final JViewQuote quoteView;

   QuoteHandler(JViewQuote quoteView) {
      this.quoteView = quoteView;
   }

   public final void handleMessage(Message message) {
   }
}
