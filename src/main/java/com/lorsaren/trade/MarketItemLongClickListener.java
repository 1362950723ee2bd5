/*
 * Long-click handler. It clears skipNextClick and forwards the event with a header-adjusted
 * position, but only in PULL_TO_REFRESH. Otherwise it returns false, so the long click is not
 * consumed.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;

final class MarketItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final MarketListView list;

    private MarketItemLongClickListener(MarketListView listView)
    {
        list = listView;
    }

    /**
     * Package constructor with an unused byte argument; it only delegates to the private one.
     */
    MarketItemLongClickListener(MarketListView listView, byte b)
    {
        this(listView);
    }

    public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long id)
    {
        list.listState.skipNextClick = false;

        if(list.itemLongClickListener != null &&
            list.refreshState == MarketRefreshState.PULL_TO_REFRESH)
        {
            return list.itemLongClickListener.onItemLongClick(adapterView, view, position - list.getHeaderViewsCount(), id);
        }
        
        return false;
    }
}
