/*
 * Click handler on the main screen that opens the JQuoteRegeist activity with an explicit intent
 * carrying no extras.
 */
package com.lorsaren.bacai;

import android.content.Intent;
import android.view.View;

import com.lorsaren.bacai.system.JQuoteRegeist;

final class RegisterClickListener implements View.OnClickListener {
   final JMain main;

   RegisterClickListener(JMain main) {
      this.main = main;
   }

   @Override
   public final void onClick(View view) {
      Intent intent = new Intent(this.main, JQuoteRegeist.class);
      this.main.startActivity(intent);
   }
}
