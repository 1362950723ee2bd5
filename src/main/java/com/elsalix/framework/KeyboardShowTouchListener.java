/*
 * Touch listener that shows the keyboard view on any touch if it is not already shown.
 */
package com.elsalix.framework;

import android.view.MotionEvent;
import android.view.View;

final class KeyboardShowTouchListener implements View.OnTouchListener {
    final NewStockKeyboardView keyboardView;

    KeyboardShowTouchListener(NewStockKeyboardView view) {
        keyboardView = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (!keyboardView.isShown()) {
            keyboardView.show();
        }
        // Returning true consumes every event, so the touched view gets no further default touch
        // handling.
        return true;
    }
}
