/*
 * Item click handler for the server search list that reads the clicked TradeServerInfo from the
 * page's searchAdapter, returns its name, IP and port, and closes the page.
 */
package com.lorsaren.bacai.market;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorsaren.trade.adapter.TradeServerInfo;

// hands the chosen server back to the page that opened the picker
final class SearchItemClickListener implements AdapterView.OnItemClickListener {
   final TradeServerSelectPage page;

   SearchItemClickListener(TradeServerSelectPage page) {
      this.page = page;
   }

   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      this.page.hideKeyboard();
      TradeServerInfo server = (TradeServerInfo)this.page.searchAdapter.getItem(position);
      Intent intent = new Intent();
      intent.putExtra("serverName", server.name);
      intent.putExtra("serverIp", server.getServerIp());
      intent.putExtra("serverPort", server.getServerPort());
      // -1 is Activity.RESULT_OK, so the opening activity receives success with the serverName,
      // serverIp and serverPort extras.
      this.page.setResult(-1, intent);
      this.page.finish();
   }
}
