/*
 * Posted when a smooth scroll ends, to call syncHeaderScroll on the list from the handler thread.
 */
package com.lorsaren.trade;

final class MarketScrollEndTask implements Runnable
{
    final MarketSmoothScrollTask task;
    MarketScrollEndTask(MarketSmoothScrollTask task)
    {
        this.task = task;
    }

    public final void run()
    {
        task.list.syncHeaderScroll();
    }
}
