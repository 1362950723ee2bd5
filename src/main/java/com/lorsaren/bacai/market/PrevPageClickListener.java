/*
 * Previous button handler for the message dialog that moves pageIndex back by one and scrolls the
 * pager there. It shows Next while pageIndex stays above 0, and hides Previous once it reaches 0
 * or below.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class PrevPageClickListener implements View.OnClickListener {
    final JQuoteMessageDialog dialog;

    PrevPageClickListener(JQuoteMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        JQuoteMessageDialog target = this.dialog;
        target.pageIndex = target.pageIndex - 1;
        this.dialog.msgContainer.scrollToPage(this.dialog.pageIndex);
        if (this.dialog.pageIndex > 0) {
            this.dialog.nextButton.setVisibility(View.VISIBLE);
        } else {
            this.dialog.prevButton.setVisibility(View.INVISIBLE);
        }

    }
}
