/*
 * Steps the seek bar up by one and shows the new value, capped at the integer shown in maxText.
 */
package com.lorsaren.bacai.market;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

final class SeekIncrementListener implements View.OnClickListener {
   final KLineView owner;
   private final SeekBar seekBar;
   private final TextView maxText;
   private final TextView valueText;

   SeekIncrementListener(KLineView owner, SeekBar seekBar, TextView rightText, TextView valueText) {
      this.owner = owner;
      this.seekBar = seekBar;
      this.maxText = rightText;
      this.valueText = valueText;
   }

   public final void onClick(View view) {
      int progress = this.seekBar.getProgress() + 1;
      // maxText must hold a plain integer, or parseInt throws. With a max of 10, progress 9
      // becomes 10, while progress 10 gives 11 and is capped back to 10.
      int value = Integer.parseInt(this.maxText.getText().toString());
      if(progress <= value) {
         value = progress;
      }

      this.seekBar.setProgress(value);
      this.valueText.setText(String.valueOf(value));
   }
}
