/*
 * Result callback of a stop dialog: shows the returned text in the target label when there is one,
 * then calls the owner's onPriceChanged with the dialog type (0 for profit and 1 for loss, as the
 * callers here pass).
 */
package com.lorsaren.trade;

import android.widget.TextView;

final class StopSetupCallback implements TextCallback {

    StopSetupCallback(BaseOrderDialogHelper baseOrderDialogHelper, TextView paramTextView, int paramInt) {
        this.owner = baseOrderDialogHelper;
        this.view = paramTextView;
        this.position = paramInt;
    }

    final BaseOrderDialogHelper owner;
    private final TextView view;
    private final int position;

    @Override
    public final void onResult(String paramString) {
        if (this.view != null) {
            this.view.setText(paramString);
        }
        owner.onPriceChanged(this.position);
    }

}
