/*
 * Switches the title setup to page 2. It stores pageType 2 before calling selectPage(2), so the
 * field already matches the page being shown.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class TaxiTitleOption2Listener implements View.OnClickListener {
   final JQuoteTaxisTitleSetUp setup;

   TaxiTitleOption2Listener(JQuoteTaxisTitleSetUp setup) {
      this.setup = setup;
   }

   public final void onClick(View view) {
      this.setup.pageType = 2;
      this.setup.selectPage(2);
   }
}
