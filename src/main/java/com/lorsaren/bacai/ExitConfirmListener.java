/*
 * Click handler that dismisses the main screen's menu dialog, then asks it to exit the app.
 */
package com.lorsaren.bacai;

import android.view.View;

final class ExitConfirmListener implements View.OnClickListener {
   final JMain main;

   ExitConfirmListener(JMain main) {
      this.main = main;
   }

   @Override
   public final void onClick(View view) {
      this.main.menuDialog.dismiss();
      this.main.exitApp();
   }
}
