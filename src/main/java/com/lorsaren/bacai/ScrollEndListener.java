/*
 * Opens JMain and finishes ViewGroupTestActivity once paging runs past the last child.
 */
package com.lorsaren.bacai;

import android.content.Intent;

final class ScrollEndListener implements OnPageEndListener {
   final ViewGroupTestActivity activity;

   ScrollEndListener(ViewGroupTestActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onPageEnd(int page) {
      // With 3 children the test is page > 2, so only page 3 or higher launches JMain.
      if(this.activity.scrollView.getCurrentPage() > -1 + this.activity.scrollView.getChildCount()) {
         Intent intent = new Intent(this.activity, JMain.class);
         this.activity.startActivity(intent);
         this.activity.finish();
      }

   }
}
