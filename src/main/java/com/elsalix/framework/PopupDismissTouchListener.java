/*
 * Key touch handler that finds the key under the finger through the keyboard view and shares that
 * view's popupWindow, closing it on release or whenever a move leaves all keys.
 */
package com.elsalix.framework;

import android.view.MotionEvent;
import android.view.View;

// 按键触摸: 抬起时关闭弹出窗并触发按键点击, 移出按键时关闭弹出窗
final class PopupDismissTouchListener implements View.OnTouchListener {
    final NewStockKeyboardView keyboardView;

    PopupDismissTouchListener(NewStockKeyboardView view) {
        keyboardView = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Raw screen coordinates are used rather than view-relative ones, so the key is found
            // wherever the finger is released, not only over the view that got the down event.
            View view = keyboardView.findKeyAt(event.getRawX(), event.getRawY());

            if (keyboardView.popupWindow.isShowing()) {
                keyboardView.popupWindow.dismiss();
            }

            if (view != null) {
                // A key view without a tag is never dispatched to onClick.
                if (view.getTag() != null) {
                    keyboardView.onClick(view);
                }
            }
            // Returning false leaves the event unconsumed, so the touched view's own handling
            // still runs.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            View touchedKey = keyboardView.findKeyAt(event.getRawX(), event.getRawY());
            // A null lookup means the finger is over no key.
            if (touchedKey == null) {
                keyboardView.popupWindow.dismiss();
            }
        }
        return false;
    }
}
