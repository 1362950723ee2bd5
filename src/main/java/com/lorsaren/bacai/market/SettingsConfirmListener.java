/*
 * Applies the multi-minute period picked on the seek bar. It saves the period, hands it to
 * dataManager, closes the popup if it is showing and selects the multi period. It reloads and
 * requests data only when a chart exists, and finally resets the multi tab.
 */
package com.lorsaren.bacai.market;

import android.view.View;
import android.widget.SeekBar;

final class SettingsConfirmListener implements View.OnClickListener {
   final KLineView owner;
   private final SeekBar seekBar;

   SettingsConfirmListener(KLineView owner, SeekBar seekBar) {
      this.owner = owner;
      this.seekBar = seekBar;
   }

   public final void onClick(View view) {
      KLineView.saveMultiMinute(this.owner, this.seekBar.getProgress());
      this.owner.dataManager.setCount(this.seekBar.getProgress());
      if(this.owner.minutePopup.isShowing()) {
         this.owner.minutePopup.dismiss();
      }

      KLineView.selectMultiPeriod();
      // While chartRect is null, the chart reload and the multi-minute data request are both
      // skipped.
      if(this.owner.chartRect != null) {
         this.owner.reloadChart();
         KLineView.requestMultiMinuteType();
      }

      KLineView.resetMultiTab(this.owner);
   }
}
