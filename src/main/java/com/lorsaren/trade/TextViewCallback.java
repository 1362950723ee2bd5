/*
 * Result callback of DiffSetupDialog: writes the returned text into the label and skips a null
 * label. Unlike StopSetupCallback, it calls no owner hook.
 */
package com.lorsaren.trade;

import android.widget.TextView;

final class TextViewCallback implements TextCallback {

    TextViewCallback(BaseOrderDialogHelper baseOrderDialogHelper, TextView paramTextView) {
        this.owner = baseOrderDialogHelper;
        this.view = paramTextView;
    }

    final BaseOrderDialogHelper owner;
    private final TextView view;

    @Override
    public final void onResult(String paramString) {
        if (this.view != null) {
            this.view.setText(paramString);
        }
    }

}
