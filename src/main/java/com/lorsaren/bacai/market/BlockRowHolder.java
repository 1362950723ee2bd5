/*
 * Caches one block row's check box and up/down buttons, so a recycled row view is bound without
 * looking its children up again.
 */
package com.lorsaren.bacai.market;

import android.widget.Button;
import android.widget.CheckBox;

final class BlockRowHolder {
   CheckBox checkBox;
   Button upButton;
   Button downButton;
   final BlockSetupAdapter adapter;

   private BlockRowHolder(BlockSetupAdapter adapter) {
      this.adapter = adapter;
   }

   /**
    * The byte argument is ignored; this constructor only forwards to the private one.
    */
   BlockRowHolder(BlockSetupAdapter adapter, byte unused) {
      this(adapter);
   }
}
