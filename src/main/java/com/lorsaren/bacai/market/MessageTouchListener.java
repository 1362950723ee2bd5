/*
 * Forwards every touch on its view to the dialog's gestureDetector and returns its result, which
 * tells Android whether the event was consumed.
 */
package com.lorsaren.bacai.market;

import android.view.MotionEvent;
import android.view.View;

final class MessageTouchListener implements View.OnTouchListener {
    final JQuoteMessageDialog dialog;

    MessageTouchListener(final JQuoteMessageDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return dialog.gestureDetector.onTouchEvent(event);
    }
}
