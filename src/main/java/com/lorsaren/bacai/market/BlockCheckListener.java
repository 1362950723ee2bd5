/*
 * Adds or removes one code in the setup's enabledCodes array when a row's check box is clicked.
 * The array is rebuilt one element longer or shorter. BlockSetupAdapter gives each check box its
 * code as the view id, so that id is the code added or removed. Code 0 is refused with a notice.
 */
package com.lorsaren.bacai.market;

import android.view.View;
import android.widget.CheckBox;

import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.xhdz.R;

final class BlockCheckListener implements View.OnClickListener {
   final BlockSetupAdapter adapter;

   BlockCheckListener(BlockSetupAdapter adapter) {
      this.adapter = adapter;
   }

   public final void onClick(View view) {
      JQuoteTaxisTitleSetUp setup = this.adapter.setup;
      // This runs before any check, so even a refused click on code 0 raises changeCount.
      setup.changeCount = setup.changeCount + 1;

      byte[] codes;
      try {
         int id = view.getId();
         CheckBox checkBox = (CheckBox)view;
         // Code 0 can't be unchecked: the box is forced back on and the method returns with
         // enabledCodes unchanged.
         if(id == 0) {
            checkBox.setChecked(true);
            StatusNotifier.sendText(setup.getString(R.string.title_setup_name_cant_config));
            return;
         }

         boolean checked = checkBox.isChecked();
         int length = this.adapter.setup.enabledCodes.length;
         if(checked) {
            codes = new byte[length + 1];
         } else {
            codes = new byte[length - 1];
         }

         int count;
         if(checked) {
            for(count = 0; count < length; ++count) {
               codes[count] = this.adapter.setup.enabledCodes[count];
            }

            // Checking appends the code at the end; for example [3,5] plus 7 gives [3,5,7].
            codes[codes.length - 1] = (byte)id;
         } else {
            count = 0;

            // Unchecking copies the other codes in order into length - 1 slots, so the code is
            // expected to appear exactly once; for example [3,5,7] minus 5 gives [3,7].
            for(int index = 0; index < length; ++index) {
               if(this.adapter.setup.enabledCodes[index] != id) {
                  codes[count] = this.adapter.setup.enabledCodes[index];
                  ++count;
               }
            }
         }

         this.adapter.setup.enabledCodes = codes;
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
