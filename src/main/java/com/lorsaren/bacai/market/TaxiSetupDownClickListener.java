/*
 * Moves an indicator row down: it stores the clicked button, whose id marks the entry, in
 * setup.clickedView and then calls moveDown.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class TaxiSetupDownClickListener implements View.OnClickListener {
   final TaxiSetupListAdapter adapter;

   TaxiSetupDownClickListener(TaxiSetupListAdapter adapter) {
      this.adapter = adapter;
   }

   public final void onClick(View view) {
      this.adapter.setup.clickedView = view;
      JQuoteSelTaxiSetup.moveDown(this.adapter.setup);
   }
}
