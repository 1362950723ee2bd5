/*
 * Dialog button handler that simulates a tap on JMain's cancel-login button, so that button's own
 * click handler does the work.
 */
package com.lorsaren.bacai;

import android.content.DialogInterface;

final class PerformClickListener implements DialogInterface.OnClickListener {
   final JMain main;

   PerformClickListener(JMain main) {
      this.main = main;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.main.cancelLoginButton.performClick();
   }
}
