/*
 * Switches the title setup to page 0. It stores pageType 0 before calling selectPage(0), so the
 * field already matches the page being shown.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class TaxiTitleOption0Listener implements View.OnClickListener {
   final JQuoteTaxisTitleSetUp setup;

   TaxiTitleOption0Listener(JQuoteTaxisTitleSetUp setup) {
      this.setup = setup;
   }

   public final void onClick(View view) {
      this.setup.pageType = 0;
      this.setup.selectPage(0);
   }
}
