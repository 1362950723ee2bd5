/*
 * Runs on the handler thread after the load-more fetch. It restores the footer prompt, ends
 * loading-more and selects row 1.
 */
package com.lorsaren.trade;

final class MarketRefreshEndTask implements Runnable
{
    final MarketRefreshThread task;

    MarketRefreshEndTask(MarketRefreshThread thread)
    {
        task = thread;
    }

    public final void run()
    {
        task.list.refreshHeader.hideFooterLoading();
        MarketListView.endLoadingMore(task.list);
        task.list.setSelection(1);
    }
}
