/*
 * Switches the title setup to page 4. It stores pageType 4 before calling selectPage(4), so the
 * field already matches the page being shown.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class TaxiTitleOption4Listener implements View.OnClickListener {
   final JQuoteTaxisTitleSetUp setup;

   TaxiTitleOption4Listener(JQuoteTaxisTitleSetUp setup) {
      this.setup = setup;
   }

   public final void onClick(View view) {
      this.setup.pageType = 4;
      this.setup.selectPage(4);
   }
}
