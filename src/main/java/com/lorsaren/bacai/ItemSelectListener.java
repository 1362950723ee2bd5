/*
 * Handles a manual pick from JMain's server list. It marks the reminder as not shown, enables
 * auto-start home and leaves selection mode. It then connects to the clicked server, prints the
 * chosen address and port, and shows the logging panel labeled with that server's name.
 */
package com.lorsaren.bacai;

import android.view.View;
import android.widget.AdapterView;

import com.welmefen.AppConfig;
import com.market.protocol.UserRight;

final class ItemSelectListener implements AdapterView.OnItemClickListener {
   final JMain main;

   ItemSelectListener(JMain main) {
      this.main = main;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      this.main.reminderShown = false;
      this.main.autoStartHome = true;
      this.main.selectingServer = false;
      // Position indexes connector.servers here and below, so the list's order must match that
      // array.
      this.main.connector.connect((UserRight)null, position);
      System.out.println("手动点选--ip---->" + AppConfig.selectedIp);
      System.out.println("手动点选--port-->" + AppConfig.serverPort);
      this.main.loginTable.setVisibility(View.GONE);
      this.main.serverSelectTable.setVisibility(View.GONE);
      this.main.loggingTable.setVisibility(View.VISIBLE);
      this.main.loggingText.setText(this.main.connector.servers[position].name);
   }
}
