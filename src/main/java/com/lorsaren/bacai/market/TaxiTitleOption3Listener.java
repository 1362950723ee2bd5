/*
 * Switches the title setup to page 3. It stores pageType 3 before calling selectPage(3), so the
 * field already matches the page being shown.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class TaxiTitleOption3Listener implements View.OnClickListener {
   final JQuoteTaxisTitleSetUp setup;

   TaxiTitleOption3Listener(JQuoteTaxisTitleSetUp setup) {
      this.setup = setup;
   }

   public final void onClick(View view) {
      this.setup.pageType = 3;
      this.setup.selectPage(3);
   }
}
