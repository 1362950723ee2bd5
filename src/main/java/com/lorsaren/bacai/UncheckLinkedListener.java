/*
 * Unchecking this box also unchecks JMain's auto-login box; checking it changes nothing else, the
 * reverse link to CheckLinkedListener.
 */
package com.lorsaren.bacai;

import android.widget.CompoundButton;

final class UncheckLinkedListener implements CompoundButton.OnCheckedChangeListener {
   final JMain main;

   UncheckLinkedListener(JMain main) {
      this.main = main;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      if(!isChecked) {
         this.main.autoLoginCheckBox.setChecked(false);
      }

   }
}
