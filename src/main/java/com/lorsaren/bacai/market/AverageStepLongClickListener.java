/*
 * A long press stores the pressed view and posts one message to average.handler5, with mode as
 * what, index as arg1 and this listener as obj. AverageStepRepeatHandler then keeps stepping from
 * that message.
 */
package com.lorsaren.bacai.market;

import android.view.View;
import android.widget.SeekBar;

// long press on +/-: keeps moving the seek bar while the button is held
final class AverageStepLongClickListener implements View.OnLongClickListener {
   final JQuoteKLineAverage average;
   final SeekBar seekBar;
   final int mode;
   final int index;
   View button;

   AverageStepLongClickListener(JQuoteKLineAverage average, SeekBar seekBar, int mode, int index) {
      this.average = average;
      this.seekBar = seekBar;
      this.mode = mode;
      this.index = index;
   }

   public final boolean onLongClick(View view) {
      // AverageStepRepeatHandler reads this view to stop repeating once it is no longer pressed.
      this.button = view;
      this.average.handler5.sendMessage(this.average.handler5.obtainMessage(this.mode, this.index, 0, this));
      // Returning true consumes the long press, so no click follows when the button is released.
      return true;
   }
}
