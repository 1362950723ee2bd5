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
        MarketListView.access$2600(task.list);
        task.list.setSelection(1);
    }
}
