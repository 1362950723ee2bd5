/*
 * Click handler that closes the message dialog by sending it a Back key press (key code 4) with no
 * event object.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final JQuoteMessageDialog dialog;

    DismissClickListener(JQuoteMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.onKeyDown(4, null);
    }
}
