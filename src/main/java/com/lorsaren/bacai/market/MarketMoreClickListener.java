/*
 * SeekBar listener that mirrors the progress into a text view and keeps the shown value at least
 * 1.
 */
package com.lorsaren.bacai.market;

import android.widget.SeekBar;
import android.widget.TextView;

final class MarketMoreClickListener implements SeekBar.OnSeekBarChangeListener {
   final JQuoteKLineAverage average;
   private final TextView valueText;

   MarketMoreClickListener(JQuoteKLineAverage average, TextView valueText) {
      this.average = average;
      this.valueText = valueText;
   }

   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      int value = progress;
      // Progress 0 or below is pushed back to 1 on the bar and in the text, so 0 never shows.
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
