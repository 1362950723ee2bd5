/*
 * On a dialog button press, opens the connector's help URL with ACTION_VIEW and then finishes
 * JMain. If parsing or starting the activity throws, for example because no app handles the URI,
 * the handler ends quietly and JMain stays open.
 */
package com.lorsaren.bacai;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenUrlListener implements DialogInterface.OnClickListener {
   final JMain main;

   OpenUrlListener(JMain main) {
      this.main = main;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      try {
         Uri uri = Uri.parse(this.main.connector.helpUrl);
         Intent intent = new Intent("android.intent.action.VIEW", uri);
         this.main.startActivity(intent);
         this.main.finish();
      } catch (Exception e) {
         ;
      }

   }
}
