/*
 * Starts a session connection from JMain. It sets the flags so errors are shown and auto-start
 * home is off, stops both connector timers, logs the login view, then runs a SessionTask with an
 * empty parameter array.
 */
package com.lorsaren.bacai;

import android.view.View;

final class ConnectAllListener implements View.OnClickListener {
   final JMain main;

   ConnectAllListener(JMain main) {
      this.main = main;
   }

   @Override
   public final void onClick(View view) {
      this.main.initialized = true;
      this.main.autoStartHome = false;
      this.main.selectingServer = false;
      this.main.showErrors = true;
      this.main.connector.pushTimer.stop();
      this.main.connector.updateTimer.stop();
      JMain.logLoginView();
      SessionTask task = new SessionTask(this.main, (byte)0);
      Void[] params = new Void[0];
      task.execute(params);
   }
}
