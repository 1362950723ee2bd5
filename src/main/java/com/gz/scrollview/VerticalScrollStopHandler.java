/*
 * Waits for vertical scrolling to settle: message 0 re-posts itself through owner.settleHandler
 * every 100 ms while the owner's scrollY changes, and stops posting once two checks match.
 */
package com.gz.scrollview;

import android.os.Handler;
import android.os.Message;

final class VerticalScrollStopHandler extends Handler {
    final CustomScrollView owner;
    private int lastScrollY = 0;
    private int REFRESH = 0;

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == this.REFRESH) {
            if (this.lastScrollY == this.owner.getScrollY()) {
                return;
            }
            this.owner.settleHandler.sendEmptyMessageDelayed(REFRESH, 100L);
            this.lastScrollY = this.owner.getScrollY();
        }
    }
    VerticalScrollStopHandler(CustomScrollView paramTableView) {
        this.owner = paramTableView;
    }
}
