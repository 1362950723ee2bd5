/*
 * Calls finish() on the title setup when clicked, closing that screen.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class TaxiTitleCancelListener implements View.OnClickListener {
   final JQuoteTaxisTitleSetUp setup;

   TaxiTitleCancelListener(JQuoteTaxisTitleSetUp setup) {
      this.setup = setup;
   }

   public final void onClick(View view) {
      this.setup.finish();
   }
}
