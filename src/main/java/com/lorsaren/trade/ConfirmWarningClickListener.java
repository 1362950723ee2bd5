/*
 * Warning-dialog button that re-checks the owner's confirmCheckBox and then closes the warning.
 */
package com.lorsaren.trade;

import android.view.View;

final class ConfirmWarningClickListener implements View.OnClickListener {


    ConfirmWarningClickListener(ConditionalOrderWarningListener conditionalOrderWarningListener) {
        this.owner = conditionalOrderWarningListener;
    }

    final ConditionalOrderWarningListener owner;

    @Override
    public final void onClick(View paramView) {
        this.owner.owner.confirmCheckBox.setChecked(true);
        this.owner.owner.dialog2.dismiss();
    }

}
