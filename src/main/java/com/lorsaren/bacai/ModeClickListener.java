/*
 * Resets JMain's login flags with error display off, stops both connector timers and logs the
 * login view; unlike ConnectAllListener, it starts no session task.
 */
package com.lorsaren.bacai;

import android.view.View;

final class ModeClickListener implements View.OnClickListener {
   final JMain main;

   ModeClickListener(JMain main) {
      this.main = main;
   }

   @Override
   public final void onClick(View view) {
      this.main.initialized = true;
      this.main.autoStartHome = false;
      this.main.selectingServer = false;
      this.main.showErrors = false;
      this.main.connector.pushTimer.stop();
      this.main.connector.updateTimer.stop();
      JMain.logLoginView();
   }
}
