package com.lorsaren.trade;

import android.view.View;

final class EntrustRetryClickListener implements View.OnClickListener {

    private final EntrustOrder order;

    EntrustRetryClickListener(BaseOrderDialogHelper baseOrderDialogHelper, EntrustOrder value) {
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
            this.owner.onEntrustFinished(false);
        }
    }
}
