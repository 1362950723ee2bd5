/*
 * Applies the chosen K-line type: closes the type dialog, stores klineTypeIds[checkedId] in the
 * shared TradeConstants.dealWidth and asks the quote view to refresh.
 */
package com.lorsaren.bacai.market;

import android.widget.RadioGroup;

import com.melvirex.session.TradeConstants;

final class RadioSelectListener implements RadioGroup.OnCheckedChangeListener {
   final KLineView owner;

   RadioSelectListener(KLineView owner) {
      this.owner = owner;
   }

   public final void onCheckedChanged(RadioGroup group, int checkedId) {
      this.owner.klineTypeDialog.dismiss();
      // checkedId is used directly as an index, so the radio button ids must match array
      // positions.
      TradeConstants.dealWidth = this.owner.klineTypeIds[checkedId];
      this.owner.quoteView.postRefresh();
   }
}
