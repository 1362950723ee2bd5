/*
 * Handles the reminder dialog's confirm button. With negative remaining days, it closes the dialog
 * and finishes JMain. Otherwise it connects to server 0 when automatic selection is off, or fills
 * the server list when it is on. It then stores today's day and the do-not-remind choice.
 */
package com.lorsaren.bacai;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.welmefen.AppConfig;
import com.market.protocol.UserRight;

import java.util.Calendar;

final class ReminderListener implements DialogInterface.OnClickListener {
   private final CheckBox checkBox;
   final JMain main;

   ReminderListener(JMain main, CheckBox checkBox) {
      this.main = main;
      this.checkBox = checkBox;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      if(this.main.remainDays < 0) {
         this.main.dialog.dismiss();
         this.main.finish();
      } else {
         if(!AppConfig.autoSelectServer) {
            this.main.connector.connect((UserRight)null, 0);
            System.out.println("提醒后选择--ip---->" + AppConfig.selectedIp);
            System.out.println("提醒后选择--port-->" + AppConfig.serverPort);
         } else {
            // Only an initialized JMain switches to the server-selection panel; either way, the
            // list is filled and the best-server button enabled.
            if(AppConfig.autoSelectServer && this.main.initialized) {
               this.main.loginTable.setVisibility(View.GONE);
               this.main.serverSelectTable.setVisibility(View.VISIBLE);
               this.main.loggingTable.setVisibility(View.GONE);
               this.main.selectingServer = true;
            }

            this.main.selectBestButton.setEnabled(true);
            this.main.fillServerList();
         }

         Calendar calendar = Calendar.getInstance();
         // Calendar field 5 is DAY_OF_MONTH, so on the 17th reminderDay becomes 17; month and year
         // are not stored.
         this.main.config.reminderStore.reminderDay = calendar.get(5);
         // An unchecked box does not reset the value, so an earlier 1 stays.
         if(this.checkBox.isChecked()) {
            this.main.config.reminderStore.noMoreRemindToday = 1;
         }

         this.main.config.reminderStore.save();
         this.main.dialog.dismiss();
      }
   }
}
