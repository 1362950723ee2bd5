/*
 * A dialog callback that only dismisses the dialog it is handed; showTradeTip installs it.
 */
package com.welmefen;

import android.app.AlertDialog;

import com.elsalix.widget.DialogCallback;

final class DismissCallback implements DialogCallback {
    @Override
    public final void onDialogAction(AlertDialog dialog) {
        dialog.dismiss();
    }
}
