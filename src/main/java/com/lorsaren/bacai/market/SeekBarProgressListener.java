/*
 * Mirrors the seek bar's progress into a text view while holding the value at 1 or more.
 */
package com.lorsaren.bacai.market;

import android.widget.SeekBar;
import android.widget.TextView;

final class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
   final KLineView owner;
   private final TextView valueText;

   SeekBarProgressListener(KLineView owner, TextView rightText) {
      this.owner = owner;
      this.valueText = rightText;
   }

   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      int value = progress;
      // A progress of 0 is pushed back to 1 and shown as 1. Because setProgress changes the value,
      // this callback fires again with 1 and simply repeats the text update.
      if(progress <= 0) {
         seekBar.setProgress(1);
         value = 1;
      }

      this.valueText.setText(String.valueOf(value));
   }

   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   public final void onStopTrackingTouch(SeekBar seekBar) {
   }
}
