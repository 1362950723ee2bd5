/*
 * Click handler that records the clicked view as the setup's currentView, then calls moveBlockDown
 * on that setup.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class SlidingBlockDownClickListener implements View.OnClickListener {
   final SlidingBlockAdapter adapter;

   SlidingBlockDownClickListener(SlidingBlockAdapter adapter) {
      this.adapter = adapter;
   }

   public final void onClick(View view) {
      this.adapter.setup.currentView = view;
      SlidingBlockSetUp.moveBlockDown(this.adapter.setup);
   }
}
