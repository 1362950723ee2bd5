/*
 * Links two checkboxes: checking this one also checks JMain's auto-save box, while unchecking it
 * leaves that box as it is.
 */
package com.lorsaren.bacai;

import android.widget.CompoundButton;

final class CheckLinkedListener implements CompoundButton.OnCheckedChangeListener {
   final JMain main;

   CheckLinkedListener(JMain main) {
      this.main = main;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      if(isChecked) {
         this.main.autoSaveCheckBox.setChecked(true);
      }

   }
}
