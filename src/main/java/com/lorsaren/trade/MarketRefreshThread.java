/*
 * Worker thread for load-more. It fetches getRefreshData into list.secondaryData, waits an extra
 * 500 ms when the fetch is fast, or waits 2 s when there is no data source. It then posts
 * MarketRefreshEndTask to list.handler so the footer and selection updates run on that handler's
 * thread.
 */
package com.lorsaren.trade;

final class MarketRefreshThread extends Thread
{
    final MarketListView list;

    MarketRefreshThread(MarketListView listView)
    {
        list = listView;
    }

    public final void run()
    {
        if(list.dataSource != null)
        {
            long currentTimeMillis = System.currentTimeMillis();
            list.secondaryData = list.dataSource.getRefreshData();
            long elapsedTime = System.currentTimeMillis() - currentTimeMillis;

            // For example, a 100 ms fetch gets 500 ms added, for about 600 ms in all; a 700 ms
            // fetch gets no extra wait.
            if(elapsedTime < 500L)
            {
                try
                {
                    Thread.sleep(500L);
                }
                catch(Exception e)
                {
                }
            }
        }
        else
        {
            try
            {
                // Only InterruptedException is caught here, while the branch above catches any
                // Exception.
                Thread.sleep(2000L);
            }
            catch(InterruptedException e)
            {
            }
        }

        list.handler.post(new MarketRefreshEndTask(this));
    }
}
