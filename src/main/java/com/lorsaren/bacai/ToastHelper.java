/*
 * Shows a short toast using AppGlobals.context, which must already be set.
 */
package com.lorsaren.bacai;

import android.widget.Toast;

public final class ToastHelper {
    public static void show(int resId) {
        Toast.makeText(AppGlobals.context, resId, Toast.LENGTH_SHORT).show();
    }
}
