/*
 * Closes the indicator setup through closeSetup without calling saveOrder first.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class TaxiSetupClickListener implements View.OnClickListener {
   final JQuoteSelTaxiSetup setup;

   TaxiSetupClickListener(JQuoteSelTaxiSetup setup) {
      this.setup = setup;
   }

   public final void onClick(View view) {
      JQuoteSelTaxiSetup.closeSetup(this.setup);
   }
}
