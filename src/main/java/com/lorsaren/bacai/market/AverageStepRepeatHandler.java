/*
 * Each message moves the seek bar of the listener it carries one step and posts the next message,
 * until the button is released.
 */
package com.lorsaren.bacai.market;

import android.os.Handler;
import android.os.Message;

// repeat handler of the long press: one step per message while the button is held
final class AverageStepRepeatHandler extends Handler {
   final JQuoteKLineAverage average;

   AverageStepRepeatHandler(JQuoteKLineAverage average) {
      this.average = average;
   }

   public final void handleMessage(Message message) {
      AverageStepLongClickListener repeat = (AverageStepLongClickListener)message.obj;
      // A release ends the loop, because no further message is posted.
      if(!repeat.button.isPressed()) {
         return;
      }

      int value = repeat.seekBar.getProgress() + (message.what == this.average.nextMode ? 1 : -1);
      // A step beyond 1 or the maximum is skipped, but the loop goes on while the button is held.
      if(value >= 1 && value <= repeat.seekBar.getMax()) {
         repeat.seekBar.setProgress(value);
      }

      // A 100 ms delay gives about ten steps a second.
      sendMessageDelayed(obtainMessage(message.what, message.arg1, 0, repeat), 100L);
   }
}
