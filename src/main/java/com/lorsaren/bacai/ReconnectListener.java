/*
 * Whatever the name says, this dialog button only calls JMain.exitApp.
 */
package com.lorsaren.bacai;

import android.content.DialogInterface;

final class ReconnectListener implements DialogInterface.OnClickListener {
   final JMain main;

   ReconnectListener(JMain main) {
      this.main = main;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.main.exitApp();
   }
}
