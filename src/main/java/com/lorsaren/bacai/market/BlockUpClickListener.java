/*
 * Moves a block row up: it stores the clicked button, whose id is the row's code, in
 * setup.clickedView and then calls moveUp.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class BlockUpClickListener implements View.OnClickListener {
   final BlockSetupAdapter adapter;

   BlockUpClickListener(BlockSetupAdapter adapter) {
      this.adapter = adapter;
   }

   public final void onClick(View view) {
      this.adapter.setup.clickedView = view;
      JQuoteTaxisTitleSetUp.moveUp(this.adapter.setup);
   }
}
