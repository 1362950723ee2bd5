/*
 * Cancel button of the short entrust confirmation: closes the owner's shared dialog without
 * sending the order.
 */
package com.lorsaren.trade;

import android.view.View;

final class DismissEntrustClickListener implements View.OnClickListener {

    DismissEntrustClickListener(BaseOrderDialogHelper baseOrderDialogHelper) {
        this.owner = baseOrderDialogHelper;
    }

    final BaseOrderDialogHelper owner;

    @Override
    public final void onClick(View paramView) {
        this.owner.dialog.dismiss();
    }

}
