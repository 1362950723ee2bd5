/*
 * Switches JMain back to the login form without connecting. It clears the auto-start,
 * server-selection and error-display flags, stops the connector's push timer, and leaves only the
 * login table visible.
 */
package com.lorsaren.bacai;

import android.view.View;

final class ButtonModeListener implements View.OnClickListener {
   final JMain main;

   ButtonModeListener(JMain main) {
      this.main = main;
   }

   @Override
   public final void onClick(View view) {
      this.main.initialized = true;
      this.main.autoStartHome = false;
      this.main.selectingServer = false;
      this.main.showErrors = false;
      this.main.connector.pushTimer.stop();
      this.main.loginTable.setVisibility(View.VISIBLE);
      this.main.serverSelectTable.setVisibility(View.GONE);
      this.main.loggingTable.setVisibility(View.GONE);
   }
}
