/*
 * Click handler that closes the JQuoteKLineAverage screen by calling finish, with no saving step.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class HKMarketChildClickListener implements View.OnClickListener {
   final JQuoteKLineAverage average;

   HKMarketChildClickListener(JQuoteKLineAverage average) {
      this.average = average;
   }

   public final void onClick(View view) {
      this.average.finish();
   }
}
