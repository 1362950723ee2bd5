/*
 * Confirm button of showEntrustConfirm: closes the dialog and uses the same send sequence as the
 * short form, then reports onEntrustFinished(false).
 */
package com.lorsaren.trade;

import android.view.View;

final class EntrustRetryClickListener implements View.OnClickListener {

    private final ResponseTradeData order;

    EntrustRetryClickListener(BaseOrderDialogHelper baseOrderDialogHelper, ResponseTradeData value) {
        this.owner = baseOrderDialogHelper;
        this.order = value;
    }

    final BaseOrderDialogHelper owner;

    @Override
    public final void onClick(View view) {
        this.owner.dialog.dismiss();
        if (this.order != null) {
            owner.onBeforeSubmit();
            this.owner.account.sendRequestObject(this.order);
            this.owner.onOrdersLoaded(order.getValues());
            // Reached only after an order was actually sent.
            this.owner.onEntrustFinished(false);
        }
    }
}
