/*
 * Next button handler for the message dialog that moves pageIndex forward by one and scrolls the
 * pager there. It then hides Next once pageIndex exceeds msgCount, and otherwise shows Previous.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class NextPageClickListener implements View.OnClickListener {
    final JQuoteMessageDialog dialog;

    NextPageClickListener(JQuoteMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        JQuoteMessageDialog target = this.dialog;
        target.pageIndex = target.pageIndex + 1;
        this.dialog.msgContainer.scrollToPage(this.dialog.pageIndex);
        if (this.dialog.pageIndex > this.dialog.msgCount) {
            this.dialog.nextButton.setVisibility(View.INVISIBLE);
        } else {
            this.dialog.prevButton.setVisibility(View.VISIBLE);
        }

    }
}
