/*
 * Opens the stop-loss dialog for TradeCloseView and keeps one dialog per side in stopLossOrders.
 */
package com.lorsaren.trade;

import android.view.View;

import com.welmefen.TextUtils2;
import com.brilaria.connect.StockInfo;

final class StopLossSetupClickListener implements View.OnClickListener {

    StopLossSetupClickListener(TradeCloseView tradeCloseView) {
        this.owner = tradeCloseView;
    }

    final TradeCloseView owner;

    @Override
    public final void onClick(View view) {
        // Index 0 is used when buyTypeRadio is checked and 1 otherwise.
        int index;
        if (this.owner.buyTypeRadio.isChecked()) {
            index = 0;
        } else {
            index = 1;
        }
        // An earlier dialog's checked state is carried over. With no earlier dialog it is false.
        boolean checked = this.owner.stopLossOrders[index] != null ? this.owner.stopLossOrders[index].syncChecked() : false;
        String strValue;
        // Stored loss values are stopValues[1] for index 0 and stopValues[3] for index 1. A value
        // of zero or less falls back to stopLossText.
        if (index == 0) {
            strValue = TradeCloseView.stopValues[1];
        } else {
            strValue = TradeCloseView.stopValues[3];
        }
        if (TextUtils2.parseDoubleSafe(strValue) <= 0.0) {
            strValue = this.owner.stopLossText;
        }
        // On a side's first open the dialog starts checked when a positive value exists; otherwise
        // the earlier state wins.
        boolean hasStopValue = this.owner.stopLossOrders[index] == null && TextUtils2.parseDoubleSafe(strValue) > 0.0 ? true : checked;
        StockInfo localStockInfo = JTradeActivity.getStockManager().findStock(this.owner.stockCode);
        this.owner.stopLossOrders[index] = null;
        // Type 1 (loss) and tag 1 (plain offset in buildTradeParam). The appointed price text is
        // the base price, and the formatted stop value rides in the middle field.
        this.owner.stopLossOrders[index] = this.owner.createStopSetup(this.owner.stockCode, index, 1, 1, hasStopValue, this.owner.appointPriceEdit.getText().toString(), TextUtils2.formatStringDigits(strValue, localStockInfo != null ? localStockInfo.priceDecimalPlaces : 2), this.owner.stopLossValueView);
    }

}
