/*
 * Closes the AlertDialogView passed at construction, so each instance serves exactly one dialog.
 */
package com.lorsaren.bacai;

import android.view.View;

import com.elsalix.widget.AlertDialogView;

final class DismissDialogListener implements View.OnClickListener {
   final ActivityInterface activity;
   private final AlertDialogView dialog;

   DismissDialogListener(ActivityInterface activity, AlertDialogView dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
   }
}
