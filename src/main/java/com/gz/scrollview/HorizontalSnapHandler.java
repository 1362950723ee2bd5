/*
 * Detects the end of a horizontal scroll by polling. Each message 0 compares the owner's scrollX
 * with the value saved at the previous check and, while they differ, re-posts through
 * owner.scrollHandler 50 ms later. When they match, it moves the activity's horizontalScrollView
 * and categoryScrollView together toward the nearest multiple of columnWidth.
 */
package com.gz.scrollview;

import android.os.Handler;
import android.os.Message;

final class HorizontalSnapHandler extends Handler {
    private int lastScrollX = 0;
    final CustomHorizontalScrollView owner;

    // 贴紧到固定列宽
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 两次检查之间滚动位置未变，视为滚动已停止
        if (msg.what == 0) {
            if (this.lastScrollX == this.owner.getScrollX()) {
                // Example with columnWidth 100: scrollX 230 leaves 30, which is below half, so
                // both views move by -30; 270 leaves 70 and they move by +30. columnWidth must not
                // be 0, or the modulo throws.
                int i = this.lastScrollX % this.owner.activity.columnWidth;
                if (i < this.owner.activity.columnWidth / 2) {
                    this.owner.scrollHorizontally(
                            this.owner.activity.horizontalScrollView, i * -1);
                    this.owner.scrollHorizontally(
                            this.owner.activity.categoryScrollView, i * -1);
                } else {
                    this.owner.scrollHorizontally(
                            this.owner.activity.horizontalScrollView,
                            this.owner.activity.columnWidth - i);
                    this.owner.scrollHorizontally(
                            this.owner.activity.categoryScrollView,
                            this.owner.activity.columnWidth - i);
                }
            } else {
                owner.scrollHandler.sendEmptyMessageDelayed(0, 50L);
                this.lastScrollX = this.owner.getScrollX();
            }
        }
    }

    HorizontalSnapHandler(CustomHorizontalScrollView paramTableView) {
        this.owner = paramTableView;
    }
}
