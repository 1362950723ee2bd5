/*
 * Runs login as two chained AsyncTask passes. doInBackground only returns its first parameter. On
 * "login", onPostExecute logs the view and starts a second task with "loginserver"; when that task
 * finishes, it calls JMain.wxLogin.
 */
package com.lorsaren.bacai;

import android.os.AsyncTask;
import android.util.Log;

final class LoginTask extends AsyncTask {
   final JMain main;

   private LoginTask(JMain main) {
      this.main = main;
   }

   LoginTask(JMain main, byte unused) {
      this(main);
   }

   @Override
   protected final Object doInBackground(Object... params) {
      return params[0];
   }

   @Override
   protected final void onPostExecute(Object result) {
      if(result.equals("login")) {
         JMain.logLoggingView();
         LoginTask serverTask = new LoginTask(this.main);
         String[] serverParams = new String[]{"loginserver"};
         serverTask.execute(serverParams);
         Log.e("onPostExecutelogin", "onPostExecutelogin");
      } else {
         this.main.wxLogin();
         Log.e("onPostExecuteloginServer", "onPostExecuteloginServer");
      }

   }
}
