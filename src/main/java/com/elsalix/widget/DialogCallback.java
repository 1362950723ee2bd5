/*
 * Single-method callback that receives the AlertDialog an action was taken on.
 */
package com.elsalix.widget;

import android.app.AlertDialog;

public interface DialogCallback {
    void onDialogAction(AlertDialog dialog);
}
