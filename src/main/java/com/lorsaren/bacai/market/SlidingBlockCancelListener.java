/*
 * Calls finish() on the sliding block setup when clicked, closing that screen.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class SlidingBlockCancelListener implements View.OnClickListener {
   final SlidingBlockSetUp setup;

   SlidingBlockCancelListener(SlidingBlockSetUp setup) {
      this.setup = setup;
   }

   public final void onClick(View view) {
      this.setup.finish();
   }
}
