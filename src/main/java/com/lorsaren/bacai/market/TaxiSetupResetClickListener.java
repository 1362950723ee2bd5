/*
 * Saves the current order with saveOrder and then closes the setup. The save runs first, while the
 * setup is still open.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class TaxiSetupResetClickListener implements View.OnClickListener {
   final JQuoteSelTaxiSetup setup;

   TaxiSetupResetClickListener(JQuoteSelTaxiSetup setup) {
      this.setup = setup;
   }

   public final void onClick(View view) {
      JQuoteSelTaxiSetup.saveOrder(this.setup);
      JQuoteSelTaxiSetup.closeSetup(this.setup);
   }
}
