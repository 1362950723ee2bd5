/*
 * Fills the login fields with the auth_id and auth_psw resource strings, then runs the normal
 * login click handler, so visitor login takes the same path as a typed login.
 */
package com.lorsaren.bacai;

import android.view.View;

import com.lorsaren.xhdz.R;

final class TouristLoginClickListener implements View.OnClickListener {
   final JMain main;

   TouristLoginClickListener(JMain main) {
      this.main = main;
   }

   @Override
   public final void onClick(View view) {
      this.main.loginNameInput.setText(this.main.getString(R.string.auth_id));
      this.main.loginPwdInput.setText(this.main.getString(R.string.auth_psw));
      new LoginClickListener(this.main).onClick(view);
   }
}
