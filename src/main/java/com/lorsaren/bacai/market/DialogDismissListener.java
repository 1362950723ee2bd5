/*
 * Closes the owner's minutePopup on click, but only while it is showing; otherwise the click does
 * nothing.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
   final KLineView owner;

   DialogDismissListener(KLineView owner) {
      this.owner = owner;
   }

   public final void onClick(View view) {
      if(this.owner.minutePopup.isShowing()) {
         this.owner.minutePopup.dismiss();
      }

   }
}
