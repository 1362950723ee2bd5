/*
 * Handles a pick in a BaseActivity's record-list dialog. It closes the dialog, then either reports
 * that no market region matches the picked record, or makes the session's records the active list
 * and selects the picked one.
 */
package com.lorsaren.bacai;

import android.view.View;
import android.widget.AdapterView;

import com.elsalix.widget.AlertDialogView;
import com.melvirex.session.TradeSession;
import com.stock.protocol.ScaleHelper;
import com.lorsaren.xhdz.R;

final class StockItemClickListener implements AdapterView.OnItemClickListener {
   final BaseActivity activity;
   private final AlertDialogView dialog;

   StockItemClickListener(BaseActivity activity, AlertDialogView dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      this.dialog.dismiss();
      if(ScaleHelper.instance.findRegionById(TradeSession.getSession().records[position].helper.market) == null) {
         StatusNotifier.sendText(this.activity.getString(R.string.dialog_nopaper));
      } else {
         // activeRecords points at the same records array. pendingCount takes its length and
         // sessionCount the chosen index, so picking row 2 of 5 stores 5 and 2.
         TradeSession.getSession().activeRecords = null;
         TradeSession.getSession().activeRecords = TradeSession.getSession().records;
         ActivityInterface.pendingCount = TradeSession.getSession().activeRecords.length;
         ActivityInterface.sessionCount = position;
         TradeSession.getSession().selectRecord(position);
         // Clears the flag that BaseClickListener sets when detail data was still missing.
         BaseActivity.pendingDetail = false;
      }
   }
}
