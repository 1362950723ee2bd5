/*
 * Moves a block row down: it stores the clicked button, whose id is the row's code, in
 * setup.clickedView and then calls moveDown.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class BlockDownClickListener implements View.OnClickListener {
   final BlockSetupAdapter adapter;

   BlockDownClickListener(BlockSetupAdapter adapter) {
      this.adapter = adapter;
   }

   public final void onClick(View view) {
      this.adapter.setup.clickedView = view;
      JQuoteTaxisTitleSetUp.moveDown(this.adapter.setup);
   }
}
