/*
 * Opens the phone dialer with the given number filled in, by firing an ACTION_DIAL intent on a
 * tel: URI from JMain. ACTION_DIAL only shows the number and does not place the call.
 */
package com.lorsaren.bacai;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class DialListener implements View.OnClickListener {
   final JMain main;
   private final String phone;

   DialListener(JMain main, String phone) {
      this.main = main;
      this.phone = phone;
   }

   @Override
   public final void onClick(View view) {
      Uri uri = Uri.parse("tel:" + this.phone);
      Intent intent = new Intent("android.intent.action.DIAL", uri);
      this.main.startActivity(intent);
   }
}
