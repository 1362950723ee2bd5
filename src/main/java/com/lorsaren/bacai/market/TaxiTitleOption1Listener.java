/*
 * Switches the title setup to page 1. It stores pageType 1 before calling selectPage(1), so the
 * field already matches the page being shown.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class TaxiTitleOption1Listener implements View.OnClickListener {
   final JQuoteTaxisTitleSetUp setup;

   TaxiTitleOption1Listener(JQuoteTaxisTitleSetUp setup) {
      this.setup = setup;
   }

   public final void onClick(View view) {
      this.setup.pageType = 1;
      this.setup.selectPage(1);
   }
}
