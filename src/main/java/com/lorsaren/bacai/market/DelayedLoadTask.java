/*
 * Background task that waits half a second off the UI thread, then scrolls the message dialog's
 * pager on the UI thread. A msgType of -1 or 424 selects the last page of pushMessages, and 2
 * selects the last page of historyMessages. Any other type, or an empty list, leaves the pager
 * where it is.
 */
package com.lorsaren.bacai.market;

import android.os.AsyncTask;

final class DelayedLoadTask extends AsyncTask {
    final JQuoteMessageDialog dialog;

    private DelayedLoadTask(JQuoteMessageDialog dialog) {
        this.dialog = dialog;
    }

    DelayedLoadTask(JQuoteMessageDialog dialog, byte ignored) {
        this.dialog = dialog;
    }

    private static String[] delay() {
        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            // An interrupted sleep only logs, so the scroll in onPostExecute just happens sooner.
            e.printStackTrace();
        }

        // The result is always null; onPostExecute reads only the dialog, never this value.
        return null;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return delay();
    }

    // Shows the last message of the list that matches the dialog's message type
    @Override
    protected final void onPostExecute(Object result) {
        if (this.dialog.msgType != -1 && this.dialog.msgType != 424) {
            if (this.dialog.msgType == 2 && this.dialog.historyMessages.size() > 0) {
                this.dialog.msgContainer.scrollToPage(this.dialog.historyMessages.size() - 1);
            }
        } else if (this.dialog.pushMessages.size() > 0) {
            this.dialog.msgContainer.scrollToPage(this.dialog.pushMessages.size() - 1);
        }

    }
}
