/*
 * Cancel button of showEntrustConfirm's dialog: closes the owner's shared dialog and sends
 * nothing.
 */
package com.lorsaren.trade;

import android.view.View;

final class DismissRetryClickListener implements View.OnClickListener {

    DismissRetryClickListener(BaseOrderDialogHelper baseOrderDialogHelper) {
        this.owner = baseOrderDialogHelper;
    }

    final BaseOrderDialogHelper owner;

    @Override
    public final void onClick(View view) {
        this.owner.dialog.dismiss();
    }

}
