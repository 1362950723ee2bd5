/*
 * Copies the name and password fields into JMain. If both are non-empty, it shows the welcome
 * view, starts a LoginTask for the "login" step and saves saveAuto as 1. Otherwise it posts an
 * error text through StatusNotifier.
 */
package com.lorsaren.bacai;

import android.view.View;

import com.lorsaren.xhdz.R;

final class LoginClickListener implements View.OnClickListener {
   final JMain main;

   LoginClickListener(JMain main) {
      this.main = main;
   }

   @Override
   public final void onClick(View view) {
      StringBuilder nameBuilder = new StringBuilder();
      this.main.savedName = nameBuilder.append(this.main.loginNameInput.getText().toString()).toString();
      StringBuilder pwdBuilder = new StringBuilder();
      this.main.savedPwd = pwdBuilder.append(this.main.loginPwdInput.getText().toString()).toString();
      // Text is not trimmed, so whitespace-only input passes this check.
      if(!this.main.savedName.equals("") && !this.main.savedPwd.equals("")) {
         this.main.showWelcome();
         LoginTask task = new LoginTask(this.main, (byte)0);
         String[] params = new String[]{"login"};
         task.execute(params);
         // Saved as soon as the task starts, before any login result is known.
         this.main.config.dataStore.saveAuto = 1;
         this.main.config.dataStore.save();
      } else {
         StatusNotifier.sendText(this.main.getString(R.string.dialog_msg_namecannotbenone));
      }
   }
}
