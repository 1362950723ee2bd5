/*
 * Applies the chosen indicator: closes the indicator dialog, selects indicatorCodes[checkedId] on
 * the TradeSession instance and refreshes the quote view. checkedId must be a valid index into
 * indicatorCodes.
 */
package com.lorsaren.bacai.market;

import android.widget.RadioGroup;

import com.melvirex.session.TradeSession;

final class RadioTaxiSelectListener implements RadioGroup.OnCheckedChangeListener {
   final KLineView owner;

   RadioTaxiSelectListener(KLineView owner) {
      this.owner = owner;
   }

   public final void onCheckedChanged(RadioGroup group, int checkedId) {
      this.owner.indicatorDialog.dismiss();
      TradeSession.getInstance().selectIndicator(KLineView.indicatorCodes[checkedId]);
      this.owner.quoteView.postRefresh();
   }
}
