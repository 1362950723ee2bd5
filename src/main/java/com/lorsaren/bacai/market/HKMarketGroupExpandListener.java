/*
 * Click handler that passes its JQuoteKLineAverage screen to the static saveAverage and closes
 * nothing itself.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class HKMarketGroupExpandListener implements View.OnClickListener {
   final JQuoteKLineAverage average;

   HKMarketGroupExpandListener(JQuoteKLineAverage average) {
      this.average = average;
   }

   public final void onClick(View view) {
      JQuoteKLineAverage.saveAverage(this.average);
   }
}
