/*
 * Minus button of DiffSetupDialog: lowers the typed value by one, or shows the range warning when
 * the value is already zero or less.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.TextView;

import com.welmefen.TextUtils2;

final class DiffDecreaseClickListener implements View.OnClickListener {

    DiffDecreaseClickListener(DiffSetupDialog diffSetupDialog, TextView textView) {
        this.owner = diffSetupDialog;
        this.view = textView;
    }

    final DiffSetupDialog owner;
    private final TextView view;

    @Override
    public final void onClick(View paramView) {
        int number = TextUtils2.parseIntSafe(this.owner.diffNumber.getText().toString());
        // Stepping stops at 0 rather than at minDiff. For example, 1 goes to 0, and the next click
        // shows the warning.
        if (number <= 0) {
            DiffSetupDialog.showRangeWarning(this.owner, this.view);
        } else {
            this.owner.diffNumber.setText(String.valueOf(number - 1));
        }
    }

}
