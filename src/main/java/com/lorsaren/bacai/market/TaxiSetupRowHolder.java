/*
 * Caches one indicator row's check box and up/down buttons, so a recycled row is rebound without
 * new view lookups.
 */
package com.lorsaren.bacai.market;

import android.widget.Button;
import android.widget.CheckBox;

final class TaxiSetupRowHolder {
   CheckBox checkBox;
   Button upButton;
   Button downButton;
   final TaxiSetupListAdapter adapter;

   private TaxiSetupRowHolder(TaxiSetupListAdapter adapter) {
      this.adapter = adapter;
   }

   /**
    * The byte argument is ignored; it only forwards to the private constructor.
    */
   TaxiSetupRowHolder(TaxiSetupListAdapter adapter, byte unused) {
      this(adapter);
   }
}
