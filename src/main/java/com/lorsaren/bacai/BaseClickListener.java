/*
 * Routes clicks for two BaseActivity buttons by view id. The favorite button toggles the current
 * trade session's favorite state, and the other button opens a dialog once detail data exists.
 */
package com.lorsaren.bacai;

import android.view.View;

import com.melvirex.session.TradeSession;
import com.lorsaren.xhdz.R;

final class BaseClickListener implements View.OnClickListener {
   final BaseActivity activity;

   BaseClickListener(BaseActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      if(view.getId() == R.id.stock_btn_add_mystock) {
         if(TradeSession.getSession().isFavorite()) {
            TradeSession.getSession().removeFavorite();
         } else {
            TradeSession.getSession().addFavorite();
         }

         // Runs after the toggle so the button shows the new state.
         this.activity.updateAddButton();
      } else if(view.getId() == R.id.stock_btn_rgz) {
         if(TradeSession.getSession().currentDetail != null) {
            this.activity.showRgzDialog();
         } else {
            // Detail data is not there yet, so only a static flag is set; StockItemClickListener
            // clears it again.
            BaseActivity.pendingDetail = true;
         }
      }

   }
}
