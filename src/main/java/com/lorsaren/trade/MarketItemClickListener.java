/*
 * Handles a row click. It moves the highlight from the previously clicked row, which is kept as
 * the adapter view's tag, to the clicked row. It then converts the position to a data index by
 * subtracting the header rows, notifies the select listener, and forwards the click only in
 * PULL_TO_REFRESH. Last, it records the index in headerProvider and scrollState.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;

final class MarketItemClickListener implements AdapterView.OnItemClickListener
{
    final MarketListView list;

    private MarketItemClickListener(MarketListView listView)
    {
        list = listView;
    }

    /**
     * Package constructor with an unused byte argument; it only delegates to the private one.
     */
    MarketItemClickListener(MarketListView listView, byte b)
    {
        this(listView);
    }

    public final void onItemClick(AdapterView adapterView, View view, int position, long id)
    {
        list.listState.skipNextClick = false;
        View tag = (View)adapterView.getTag();

        if(tag != null)
        {
            tag.setBackgroundDrawable(null);
        }

        view.setBackgroundDrawable(null);
        // The row view itself is kept as the tag, so the next click can clear its background.
        view.setBackgroundDrawable(list.selectedBackground);
        adapterView.setTag(view);
        // For example, one header row and position 3 give index 2.
        int index = position - list.getHeaderViewsCount();

        if (list.changeListener != null)
        {
            // Compares against the previous selection, which is updated only at the end of this
            // method: a repeated click on the same row calls onItemSelected, and a click on any
            // other row calls onItemDeselected.
            if (list.scrollState.selectedPosition == index)
            {
                list.changeListener.onItemSelected(view, index);
            }
            else
            {
                list.changeListener.onItemDeselected(view, index);
            }
        }

        // Clicks made while a refresh is pending or running are not forwarded.
        if (list.itemClickListener != null &&
            list.refreshState == MarketRefreshState.PULL_TO_REFRESH)
        {
            list.itemClickListener.onItemClick(adapterView, view, index, id);
        }

        if(list.headerProvider != null)
            list.headerProvider.setSortColumn(index);

        list.scrollState.selectedPosition = index;
    }
}
