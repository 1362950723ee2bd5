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
        task.list.headerFactory.hideFooterLoading();
        task.list.onLoadMoreFinished();
        task.list.setSelection(1);
    }
}
