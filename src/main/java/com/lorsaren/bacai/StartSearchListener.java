/*
 * Opens SearchActivity with request code 20, so the launching activity's onActivityResult gets
 * that code back when search returns.
 */
package com.lorsaren.bacai;

import android.content.Intent;
import android.view.View;

final class StartSearchListener implements View.OnClickListener {
   final ActivityInterface activity;

   StartSearchListener(ActivityInterface activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      Intent intent = new Intent(this.activity, SearchActivity.class);
      this.activity.startActivityForResult(intent, 20);
   }
}
