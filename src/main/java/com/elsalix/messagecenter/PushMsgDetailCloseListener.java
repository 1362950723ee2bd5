/*
 * Click listener that closes the push message detail page by calling finish on it.
 */
package com.elsalix.messagecenter;

import android.view.View;

final class PushMsgDetailCloseListener implements View.OnClickListener {
    final PushMsgDetailPage page;

    PushMsgDetailCloseListener(PushMsgDetailPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.finish();
    }
}
