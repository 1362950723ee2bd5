/*
 * Moves an indicator row up: it stores the clicked button, whose id marks the entry, in
 * setup.clickedView and then calls moveUp.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class TaxiSetupUpClickListener implements View.OnClickListener {
   final TaxiSetupListAdapter adapter;

   TaxiSetupUpClickListener(TaxiSetupListAdapter adapter) {
      this.adapter = adapter;
   }

   public final void onClick(View view) {
      this.adapter.setup.clickedView = view;
      JQuoteSelTaxiSetup.moveUp(this.adapter.setup);
   }
}
