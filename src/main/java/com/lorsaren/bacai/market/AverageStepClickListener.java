/*
 * One click moves the seek bar one step and writes the new value into the text view. The step goes
 * up when this listener's mode equals average.nextMode and down otherwise, and the result is
 * clamped to 1 through the bar's maximum.
 */
package com.lorsaren.bacai.market;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

// +/- button: moves the seek bar one step and shows the value
final class AverageStepClickListener implements View.OnClickListener {
   final JQuoteKLineAverage average;
   private final SeekBar seekBar;
   private final TextView valueText;
   private final int mode;

   AverageStepClickListener(JQuoteKLineAverage average, SeekBar seekBar, TextView valueText, int mode) {
      this.average = average;
      this.seekBar = seekBar;
      this.valueText = valueText;
      this.mode = mode;
   }

   public final void onClick(View view) {
      // With progress 5 and max 10 the plus button gives 6, while the minus button at 1 stays at
      // 1.
      int value = this.seekBar.getProgress() + (this.mode == this.average.nextMode ? 1 : -1);
      if(value < 1) {
         value = 1;
      } else if(value > this.seekBar.getMax()) {
         value = this.seekBar.getMax();
      }

      this.seekBar.setProgress(value);
      this.valueText.setText(String.valueOf(value));
   }
}
