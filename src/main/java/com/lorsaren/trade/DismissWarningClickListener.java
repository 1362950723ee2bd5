/*
 * Button 0 of the unconfirmed-order warning: closes the warning and leaves the checkbox unchecked.
 */
package com.lorsaren.trade;

import android.view.View;

final class DismissWarningClickListener implements View.OnClickListener {


    DismissWarningClickListener(ConditionalOrderWarningListener conditionalOrderWarningListener) {
        this.owner = conditionalOrderWarningListener;
    }

    final ConditionalOrderWarningListener owner;

    @Override
    public final void onClick(View paramView) {
        this.owner.owner.dialog2.dismiss();
    }

}
