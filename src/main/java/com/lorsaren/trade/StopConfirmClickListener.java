/*
 * Confirm button of showStopConfirm: closes the dialog, runs the pre-submit hook and sends the
 * captured loss and profit prices for the captured order number.
 */
package com.lorsaren.trade;

import android.view.View;

final class StopConfirmClickListener implements View.OnClickListener {

    /**
     * Arguments arrive as symbol, order number, long flag, loss price and profit price, the order
     * used by showStopConfirm.
     */
    StopConfirmClickListener(BaseOrderDialogHelper baseOrderDialogHelper, String paramString1, String paramString2, boolean paramBoolean, String paramString3, String paramString4) {
        this.owner = baseOrderDialogHelper;
        this.symbol = paramString1;
        this.orderNo = paramString2;
        this.isBuy = paramBoolean;
        this.stopLossPrice = paramString3;
        this.stopProfitPrice = paramString4;
    }

    final BaseOrderDialogHelper owner;
    private final String symbol;
    private final String orderNo;
    private final boolean isBuy;
    private final String stopLossPrice;
    private final String stopProfitPrice;

    @Override
    public final void onClick(View paramView) {
        this.owner.dialog.dismiss();
        owner.onBeforeSubmit();
        // Long orders are sent as "B" and short ones as "S", as on the direct path.
        this.owner.account.setStopLoss(this.symbol, this.orderNo, isBuy ? "B" : "S",
                this.stopLossPrice, this.stopProfitPrice);
    }

}
