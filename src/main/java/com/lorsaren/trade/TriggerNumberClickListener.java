/*
 * Opens the reverse-open count dialog for TradeCloseView, but only when hasOpenPermission allows
 * it.
 */
package com.lorsaren.trade;

import android.view.View;

import com.welmefen.TextUtils2;

final class TriggerNumberClickListener implements View.OnClickListener {

    TriggerNumberClickListener(TradeCloseView tradeCloseView) {
        this.owner = tradeCloseView;
    }

    final TradeCloseView owner;

    @Override
    public final void onClick(View paramView) {
        if (TradeCloseView.hasOpenPermission(this.owner)) {
            int pendingValue = TextUtils2.parseIntSafe(this.owner.reverseValueView.getText().toString());
            boolean bool1 = true;
            // Enablement comes from the previous dialog's checkbox. On the first open it comes
            // from whether the label holds a positive count.
            if (this.owner.pendingRule != null) {
                bool1 = this.owner.pendingRule.syncEnabled();
            } else if (pendingValue <= 0) {
                bool1 = false;
            }
            // A count of zero or less is replaced by defaultQuantity, which is 1 unless changed.
            // createDiffSetup then clamps the count to the stock's range.
            if (pendingValue <= 0) {
                pendingValue = this.owner.defaultQuantity;
            }
            this.owner.pendingRule = null;
            DiffSetupDialog pendingSetup = this.owner.createDiffSetup(this.owner.stockCode, 1, bool1, String.valueOf(pendingValue), this.owner.reverseValueView);
            this.owner.pendingRule = pendingSetup;
        }
    }

}
