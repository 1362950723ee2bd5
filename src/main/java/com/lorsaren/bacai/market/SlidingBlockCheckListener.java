/*
 * Checkbox click handler for the sliding-block settings that adds or removes the box's view id,
 * with its name, in the setup's parallel selectedIds and selectedNames arrays. Each click also
 * bumps changeCount and stores the box as currentView.
 */
package com.lorsaren.bacai.market;

import android.view.View;
import android.widget.CheckBox;

final class SlidingBlockCheckListener implements View.OnClickListener {
   final SlidingBlockAdapter adapter;

   SlidingBlockCheckListener(SlidingBlockAdapter adapter) {
      this.adapter = adapter;
   }

   public final void onClick(View view) {
      SlidingBlockSetUp setup = this.adapter.setup;
      // Counted before the try, so a click counts as a change even if the update fails.
      setup.changeCount = setup.changeCount + 1;

      try {
         int id = view.getId();
         setup.currentView = view;
         // currentView is set first, and the name index comes from setup.wakeScreen().
         String name = setup.names[setup.wakeScreen()];
         boolean checked = ((CheckBox)view).isChecked();
         int length = setup.selectedIds.length;
         // Both arrays are rebuilt one longer or shorter: ids {3, 7} plus a checked 9 gives {3, 7,
         // 9}; unchecking 7 gives {3}.
         int newLength = checked ? length + 1 : length - 1;
         int[] ids = new int[newLength];
         String[] names = new String[newLength];
         if(checked) {
            for(int index = 0; index < length; ++index) {
               ids[index] = setup.selectedIds[index];
               names[index] = setup.selectedNames[index];
            }

            ids[length] = id;
            names[length] = name;
         } else {
            int count = 0;

            // Copies every entry except the unchecked id, keeping their order.
            for(int index = 0; index < length; ++index) {
               if(setup.selectedIds[index] != id) {
                  ids[count] = setup.selectedIds[index];
                  names[count] = setup.selectedNames[index];
                  ++count;
               }
            }
         }

         setup.selectedIds = ids;
         setup.selectedNames = names;
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
