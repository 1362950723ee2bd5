/*
 * Confirm button of showEntrustConfirmShort: closes the dialog, runs the pre-submit hook, sends
 * the captured order and passes its values to onOrdersLoaded.
 */
package com.lorsaren.trade;

import android.view.View;

final class EntrustConfirmClickListener implements View.OnClickListener {

    private final ResponseTradeData order;

    EntrustConfirmClickListener(BaseOrderDialogHelper baseOrderDialogHelper, ResponseTradeData entrustOrder) {
        this.owner = baseOrderDialogHelper;
        this.order = entrustOrder;
    }

    final BaseOrderDialogHelper owner;

    @Override
    public final void onClick(View view) {
        this.owner.dialog.dismiss();
        // canSubmit is not checked again when the button is clicked.
        if (this.order != null) {
            owner.onBeforeSubmit();
            this.owner.account.sendRequestObject(this.order);
            this.owner.onOrdersLoaded(order.getValues());
        }
    }

}
