/*
 * One-shot layout listener. Once the pull header has a measured height, it stores that height in
 * the static MarketListState.headerHeight. Unless the list is refreshing, it also shifts the list
 * up by that height so the header is hidden. It always unregisters itself after the first
 * callback, even when the height is still 0.
 */
package com.lorsaren.trade;

import android.view.ViewTreeObserver;

final class MarketGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final MarketListView list;

    private MarketGlobalLayoutListener(MarketListView listView)
    {
        list = listView;
    }

    /**
     * Package constructor with an unused byte argument; it only delegates to the private one.
     */
    MarketGlobalLayoutListener(MarketListView listView, byte b)
    {
        this(listView);
    }

    public final void onGlobalLayout()
    {
        int headerHeight = list.pullHeader.getHeight();

        if (headerHeight > 0)
        {
            // headerHeight is static, so every MarketListView in the process shares this value.
            MarketListState.headerHeight = headerHeight;

            if (headerHeight > 0 && list.refreshState != MarketRefreshState.REFRESHING)
            {
                list.setPullOffset(-MarketListState.headerHeight);
                list.requestLayout();
            }
        }

        list.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
