/*
 * Records a check box toggle for the entry whose index is the view id. enabledFlags[id] takes the
 * checked state, and the second slot of orderPairs[id] becomes 1 or 0 to match.
 */
package com.lorsaren.bacai.market;

import android.view.View;
import android.widget.CheckBox;

final class TaxiSetupCheckListener implements View.OnClickListener {
   final TaxiSetupListAdapter adapter;

   TaxiSetupCheckListener(TaxiSetupListAdapter adapter) {
      this.adapter = adapter;
   }

   public final void onClick(View view) {
      int id = view.getId();
      boolean checked = ((CheckBox)view).isChecked();
      this.adapter.setup.enabledFlags[id] = checked;
      if(checked) {
         this.adapter.setup.orderPairs[id][1] = 1;
      } else {
         this.adapter.setup.orderPairs[id][1] = 0;
      }

   }
}
