/*
 * Saves the sliding block choices through saveBlocks with a message. The message is the success
 * text, or the nothing-changed text when changeCount is still 0. The save call runs in both cases;
 * only the message differs.
 */
package com.lorsaren.bacai.market;

import android.view.View;

import com.lorsaren.xhdz.R;

final class SlidingBlockSaveListener implements View.OnClickListener {
   final SlidingBlockSetUp setup;

   SlidingBlockSaveListener(SlidingBlockSetUp setup) {
      this.setup = setup;
   }

   public final void onClick(View view) {
      String message = this.setup.getString(R.string.norm_setup_save_success);
      if(this.setup.changeCount == 0) {
         message = this.setup.getString(R.string.norm_setup_nothing_change);
      }

      SlidingBlockSetUp.saveBlocks(this.setup, message);
   }
}
