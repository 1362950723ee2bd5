/*
 * Click handler that empties the server page's search box by setting its text to an empty string.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class ClearButtonClickListener implements View.OnClickListener {
   final TradeServerSelectPage page;

   ClearButtonClickListener(TradeServerSelectPage page) {
      this.page = page;
   }

   public final void onClick(View view) {
      this.page.searchText.setText("");
   }
}
