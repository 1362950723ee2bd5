/*
 * Caches one search-result row's name, code, add and delete views, so SearchResultAdapter can
 * rebind recycled rows without looking them up again.
 */
package com.lorsaren.bacai;

import android.widget.Button;
import android.widget.TextView;

final class ResultViewHolder {
   Button addButton;
   TextView codeView;
   Button deleteButton;
   TextView nameView;
   final SearchActivity activity;

   ResultViewHolder(SearchActivity activity) {
      this.activity = activity;
   }
}
