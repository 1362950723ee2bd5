/*
 * Wraps a header animation on the list. onAnimationStart records the refresh state and the layout
 * height, then resizes the list to its current height minus targetOffset and hides the scrollbar
 * if scrollbars are enabled. onAnimationEnd uses those saved values, so start must run first. It
 * then restores the height and sets the pull offset. Finally it either posts the deferred release
 * handling or returns the list to PULL_TO_REFRESH.
 */
package com.lorsaren.trade;

import android.view.ViewGroup;
import android.view.animation.Animation;

final class MarketHeaderAnimationListener implements Animation.AnimationListener
{
    final MarketListView list;
    /**
     * Layout height from before the animation, restored in onAnimationEnd.
     */
    private int savedHeight;
    /**
     * State seen at the start; it decides both the final offset and whether the state is reset.
     */
    private MarketRefreshState stateAtStart;
    private int targetOffset;

    public MarketHeaderAnimationListener(MarketListView listView, int offset)
    {
        list = listView;
        targetOffset = offset;
    }

    public final void onAnimationEnd(Animation animation)
    {
        // A refresh that was running keeps the header fully shown with offset 0. Otherwise the
        // header is hidden; for example, headerHeight 60 and tableHeader top 0 give -60.
        list.setPullOffset(stateAtStart == MarketRefreshState.REFRESHING ? 0 : -MarketListState.headerHeight - list.tableHeader.getTop());
        list.setSelection(0);
        ViewGroup.LayoutParams layoutParams = list.getLayoutParams();
        layoutParams.height = savedHeight;
        list.setLayoutParams(layoutParams);

        if (list.listState.scrollbarEnabled)
            list.setVerticalScrollBarEnabled(true);

        // The flag is cleared before posting, so one release is handled once. The 100 ms delay
        // lets the restored layout settle first.
        if (list.listState.pendingRefresh)
        {
            list.listState.pendingRefresh = false;
            list.postDelayed(new MarketAnimationEndTask(this), 100L);
        }
        else if (stateAtStart != MarketRefreshState.REFRESHING)
        {
            MarketListView.applyRefreshState(list, MarketRefreshState.PULL_TO_REFRESH);
        }
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
        stateAtStart = list.refreshState;
        ViewGroup.LayoutParams layoutParams = list.getLayoutParams();
        savedHeight = layoutParams.height;
        // For example, with height 800 and targetOffset -60, the list becomes 860 tall for the
        // duration of the animation.
        layoutParams.height = list.getHeight() - targetOffset;
        list.setLayoutParams(layoutParams);

        if (list.listState.scrollbarEnabled)
            list.setVerticalScrollBarEnabled(false);
    }
}
