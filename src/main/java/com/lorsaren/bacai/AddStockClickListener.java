/*
 * Handles the add button of one search-result row: it adds that row's entry from
 * appState.searchResults to the stored records, then shows the row's delete control and hides the
 * add button.
 */
package com.lorsaren.bacai;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

final class AddStockClickListener implements View.OnClickListener {
   final SearchResultAdapter adapter;
   private final Button addView;
   private final TextView deleteView;
   /**
    * Indexes appState.searchResults directly, so that array must stay aligned with the adapter's
    * rows.
    */
   private final int position;

   AddStockClickListener(SearchResultAdapter adapter, int position, TextView deleteView, Button addView) {
      this.adapter = adapter;
      this.position = position;
      this.deleteView = deleteView;
      this.addView = addView;
   }

   @Override
   public final void onClick(View view) {
      this.adapter.activity.appState.addRecord(this.adapter.activity.appState.searchResults[this.position]);
      this.deleteView.setVisibility(View.VISIBLE);
      this.addView.setVisibility(View.GONE);
   }
}
