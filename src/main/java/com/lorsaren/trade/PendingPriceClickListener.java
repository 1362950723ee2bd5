/*
 * Opens the price-difference dialog for TradeCloseView's stock, seeded from the difference label
 * and from the enable state of any earlier dialog.
 */
package com.lorsaren.trade;

import android.view.View;

import com.welmefen.TextUtils2;
import com.brilaria.connect.StockInfo;

final class PendingPriceClickListener implements View.OnClickListener {

    PendingPriceClickListener(TradeCloseView tradeCloseView) {
        this.owner = tradeCloseView;
    }

    final TradeCloseView owner;

    @Override
    public final void onClick(View paramView) {
        StockInfo localStockInfo = JTradeActivity.getStockManager().findStock(this.owner.stockCode);
        String str = this.owner.diffValueView.getText().toString();
        int diffValue = TextUtils2.parseIntSafe(str);
        // While the label reads "未设置", the value comes from the stock's defaultPdd, or "0" without
        // stock info.
        if ("未设置".equals(str)) {
            if (localStockInfo != null) {
                str = localStockInfo.defaultPdd;
            } else {
                str = "0";
            }
            diffValue = TextUtils2.parseIntSafe(str);
        }
        boolean bool = true;
        // An earlier dialog's checkbox decides enablement. On the first open the box starts
        // checked only for a positive difference.
        if (this.owner.quantityRule != null) {
            bool = this.owner.quantityRule.syncEnabled();
        } else if (diffValue <= 0) {
            bool = false;
        }
        this.owner.quantityRule = null;
        // The new dialog replaces quantityRule, so the next click reads its checkbox.
        this.owner.quantityRule = this.owner.createDiffSetup(this.owner.stockCode, 0, bool, String.valueOf(diffValue), this.owner.diffValueView);
    }

}
