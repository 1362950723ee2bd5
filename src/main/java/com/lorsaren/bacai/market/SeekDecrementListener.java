/*
 * Steps the seek bar down by one and shows the new value, never going below 1.
 */
package com.lorsaren.bacai.market;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

final class SeekDecrementListener implements View.OnClickListener {
   final KLineView owner;
   private final SeekBar seekBar;
   private final TextView valueText;

   SeekDecrementListener(KLineView owner, SeekBar seekBar, TextView valueText) {
      this.owner = owner;
      this.seekBar = seekBar;
      this.valueText = valueText;
   }

   public final void onClick(View view) {
      // For example, progress 5 gives 4. Progress 1 gives 0, which is not above 0, so the value
      // stays 1.
      int progress = this.seekBar.getProgress() - 1;
      int value = 1;
      if(progress > 0) {
         value = progress;
      }

      this.seekBar.setProgress(value);
      this.valueText.setText(String.valueOf(value));
   }
}
