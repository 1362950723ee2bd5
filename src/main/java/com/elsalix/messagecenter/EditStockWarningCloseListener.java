/*
 * Click listener that closes the stock warning edit page by calling finish on the page it was
 * built with.
 */
package com.elsalix.messagecenter;

import android.view.View;

final class EditStockWarningCloseListener implements View.OnClickListener {
    final EditStockWarningPage page;

    EditStockWarningCloseListener(EditStockWarningPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.finish();
    }
}
