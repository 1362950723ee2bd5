/*
 * Click handler that saves the norm settings, passing a nothing-changed message when the screen's
 * clickCount is zero and a save-success message otherwise.
 */
package com.lorsaren.bacai.market;

import android.view.View;

import com.lorsaren.xhdz.R;

final class GroupViewHolder implements View.OnClickListener {
   final JQuoteKLineNormSetup setup;

   GroupViewHolder(JQuoteKLineNormSetup setup) {
      this.setup = setup;
   }

   public final void onClick(View view) {
      String message = this.setup.getString(R.string.norm_setup_save_success);
      if(this.setup.clickCount == 0) {
         message = this.setup.getString(R.string.norm_setup_nothing_change);
      }

      JQuoteKLineNormSetup.saveNorms(this.setup, message);
   }
}
