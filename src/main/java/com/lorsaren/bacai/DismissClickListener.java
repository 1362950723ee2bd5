/*
 * Closes JMain's menu dialog on click; menuDialog must already be set or the click throws.
 */
package com.lorsaren.bacai;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
   final JMain main;

   DismissClickListener(JMain main) {
      this.main = main;
   }

   @Override
   public final void onClick(View view) {
      this.main.menuDialog.dismiss();
   }
}
