/*
 * Click handler that closes its JQuoteKLineNormSetup screen by calling finish.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class ChildViewHolder implements View.OnClickListener {
   final JQuoteKLineNormSetup setup;

   ChildViewHolder(JQuoteKLineNormSetup setup) {
      this.setup = setup;
   }

   public final void onClick(View view) {
      this.setup.finish();
   }
}
