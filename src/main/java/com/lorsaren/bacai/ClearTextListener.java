/*
 * Clears SearchActivity's search input only when it holds at least one character. A null input or
 * an already empty field is skipped; setText(null) leaves the field empty.
 */
package com.lorsaren.bacai;

import android.view.View;

final class ClearTextListener implements View.OnClickListener {
   final SearchActivity activity;

   ClearTextListener(SearchActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      if(this.activity.searchInput != null && this.activity.searchInput.getText().toString().length() > 0) {
         this.activity.searchInput.setText((CharSequence)null);
      }

   }
}
