/*
 * Holds the checkbox and the up and down buttons of one sliding-block row, with its adapter; the
 * byte argument is ignored.
 */
package com.lorsaren.bacai.market;

import android.widget.Button;
import android.widget.CheckBox;

final class SlidingBlockRowHolder {
   CheckBox checkBox;
   Button upButton;
   Button downButton;
   final SlidingBlockAdapter adapter;

   private SlidingBlockRowHolder(SlidingBlockAdapter adapter) {
      this.adapter = adapter;
   }

   SlidingBlockRowHolder(SlidingBlockAdapter adapter, byte unused) {
      this(adapter);
   }
}
