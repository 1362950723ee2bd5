/*
 * Returns JMain to login from a dialog: it logs the login view and restarts login, then marks the
 * reminder as shown and clears the auto-start and server-selection flags.
 */
package com.lorsaren.bacai;

import android.content.DialogInterface;

final class ResetListener implements DialogInterface.OnClickListener {
   final JMain main;

   ResetListener(JMain main) {
      this.main = main;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      JMain.logLoginView();
      JMain.restartLogin(this.main);
      this.main.reminderShown = true;
      this.main.autoStartHome = false;
      this.main.selectingServer = false;
   }
}
