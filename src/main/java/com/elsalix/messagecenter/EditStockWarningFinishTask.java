/*
 * Runnable that, when run, finishes the stock warning edit page it was built with.
 */
package com.elsalix.messagecenter;

final class EditStockWarningFinishTask implements Runnable {
    final EditStockWarningPage page;

    EditStockWarningFinishTask(EditStockWarningPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.finish();
    }
}
