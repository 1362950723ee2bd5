/*
 * Saves the titles for the current pageType through saveTitles. One of two fixed messages is
 * chosen by whether changeCount is still 0. The save call runs in both cases.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class TaxiTitleSaveListener implements View.OnClickListener {
   final JQuoteTaxisTitleSetUp setup;

   TaxiTitleSaveListener(JQuoteTaxisTitleSetUp setup) {
      this.setup = setup;
   }

   public final void onClick(View view) {
      String message = this.setup.changeCount == 0?"\u672a\u66f4\u6539\u8a2d\u7f6e\uff01":"\u4fdd\u5b58\u6210\u529f\uff0c\u5df2\u751f\u6548\uff01";
      JQuoteTaxisTitleSetUp.saveTitles(this.setup, this.setup.pageType, message);
   }
}
