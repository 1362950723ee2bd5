/*
 * Opens the detail page for a tapped search result. It copies every search result into a fresh
 * watch-list array and stores a copy of the tapped one as the selected and current record. It then
 * adds the record to history, starts StockDetailPage and finishes the search screen.
 */
package com.lorsaren.bacai;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elsalix.view.StockDetailPage;
import com.stock.protocol.SpriteRecord;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
   final SearchActivity activity;

   SearchItemClickListener(SearchActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      // The stored position is 1-based: tapping row 0 stores 1.
      this.activity.appState.watchList.position = position + 1;
      int count = this.activity.appState.searchResults.length;
      this.activity.appState.watchList.items = null;
      // A new array sized to searchResults replaces the old one, and each slot gets a new
      // SpriteRecord filled by assignFrom, so the watch list holds separate objects.
      this.activity.appState.watchList.items = new SpriteRecord[count];

      for(int index = 0; index < count; ++index) {
         this.activity.appState.watchList.items[index] = new SpriteRecord();
         this.activity.appState.watchList.items[index].assignFrom(this.activity.appState.searchResults[index]);
      }

      this.activity.appState.selected = null;
      this.activity.appState.selected = new SpriteRecord();
      this.activity.appState.selected.assignFrom(this.activity.appState.searchResults[position]);
      this.activity.appState.setCurrentRecord(this.activity.appState.searchResults[position]);
      SearchActivity.addToHistory(this.activity.appState.selected, this.activity.history, this.activity);
      Intent intent = new Intent(this.activity, StockDetailPage.class);
      // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP: if StockDetailPage is already in the task, the
      // activities above it are closed.
      intent.setFlags(67108864);
      this.activity.startActivity(intent);
      this.activity.finish();
   }
}
