/*
 * Click handler that records the clicked view as the setup's currentView, then calls moveBlockUp
 * on that setup.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class SlidingBlockUpClickListener implements View.OnClickListener {
   final SlidingBlockAdapter adapter;

   SlidingBlockUpClickListener(SlidingBlockAdapter adapter) {
      this.adapter = adapter;
   }

   public final void onClick(View view) {
      this.adapter.setup.currentView = view;
      SlidingBlockSetUp.moveBlockUp(this.adapter.setup);
   }
}
