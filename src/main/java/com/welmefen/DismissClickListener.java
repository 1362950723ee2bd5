/*
 * A click handler that dismisses whatever DialogHelper.dialog references when clicked.
 */
package com.welmefen;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        DialogHelper.dialog.dismiss();
    }
}
