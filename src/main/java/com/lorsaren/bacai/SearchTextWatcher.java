/*
 * Debounces typing in the search input: each edit cancels the pending delayedTask and, when the
 * text has non-blank content, posts it again to run one second later.
 */
package com.lorsaren.bacai;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
   final SearchActivity activity;

   SearchTextWatcher(SearchActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      this.activity.searchInput.removeCallbacks(this.activity.delayedTask);
      String text = editable.toString();
      // Typing "ab" quickly posts twice, but the second edit cancels the first post, so one run
      // fires a second after the last key. Text made only of spaces cancels without posting again.
      if(text != null && !"".equals(text.trim())) {
         this.activity.searchInput.postDelayed(this.activity.delayedTask, 1000L);
      }
   }

   @Override
   public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
   }
}
