/*
 * Only onTextChanged acts. It stores the trimmed text as page.keyword and either asks for the
 * filtered list or restores the full list.
 */
package com.lorsaren.bacai.market;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lorsaren.bacai.StatusNotifier;

final class SearchTextWatcher implements TextWatcher {
   final TradeServerSelectPage page;

   SearchTextWatcher(TradeServerSelectPage page) {
      this.page = page;
   }

   public final void afterTextChanged(Editable editable) {
   }

   public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
   }

   // a keyword shows the filtered list (code 38), an empty one the full list again
   public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
      // Trimming makes text of only spaces count as empty.
      this.page.keyword = sequence.toString().trim();
      if(this.page.keyword.length() > 0) {
         StatusNotifier.sendMessage(38);
      } else {
         // An empty keyword hides the clear button and the search results, and shows the full list
         // with its side bar again.
         this.page.clearButton.setVisibility(View.INVISIBLE);
         this.page.searchListView.setVisibility(View.GONE);
         this.page.listView.setVisibility(View.VISIBLE);
         this.page.sideBar.setVisibility(View.VISIBLE);
      }
   }
}
