/*
 * Opens the take-profit dialog for TradeCloseView and keeps one dialog per side in profitOrders.
 */
package com.lorsaren.trade;

import android.view.View;

import com.welmefen.TextUtils2;
import com.brilaria.connect.StockInfo;

final class StopProfitSetupClickListener implements View.OnClickListener {


    StopProfitSetupClickListener(TradeCloseView tradeCloseView) {
        this.owner = tradeCloseView;
    }

    final TradeCloseView owner;

    @Override
    public final void onClick(View paramView) {
        // Index 0 is used when buyTypeRadio is checked and 1 otherwise.
        int index;
        if (this.owner.buyTypeRadio.isChecked()) {
            index = 0;
        } else {
            index = 1;
        }
        // An earlier dialog's checked state is carried over. With no earlier dialog it is false.
        boolean checked = this.owner.profitOrders[index] != null ? this.owner.profitOrders[index].syncChecked() : false;
        String strValue;
        // Stored profit values are stopValues[0] for index 0 and stopValues[2] for index 1. A
        // value of zero or less falls back to stopProfitText.
        if (index == 0) {
            strValue = TradeCloseView.stopValues[0];
        } else {
            strValue = TradeCloseView.stopValues[2];
        }
        if (TextUtils2.parseDoubleSafe(strValue) <= 0.0) {
            strValue = this.owner.stopProfitText;
        }
        // On a side's first open the dialog starts checked when a positive value exists; otherwise
        // the earlier state wins.
        boolean newStop = this.owner.profitOrders[index] == null && TextUtils2.parseDoubleSafe(strValue) > 0.0 ? true : checked;
        StockInfo localStockInfo = JTradeActivity.getStockManager().findStock(this.owner.stockCode);
        this.owner.profitOrders[index] = null;
        // Type 0 (profit) and tag 1 (plain offset in buildTradeParam). The appointed price text is
        // the base price, and the formatted value rides in the middle field.
        this.owner.profitOrders[index] = this.owner.createStopSetup(this.owner.stockCode, index, 0, 1, newStop, this.owner.appointPriceEdit.getText().toString(), TextUtils2.formatStringDigits(strValue, localStockInfo != null ? localStockInfo.priceDecimalPlaces : 2), this.owner.stopProfitValueView);
    }

}
