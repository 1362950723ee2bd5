/*
 * Worker thread for a pull refresh. It fetches getUpdateData into list.primaryData, then waits so
 * the spinner stays visible for a short time. Without a data source it only waits 2 s. It then
 * posts MarketHeaderUpdateTask to list.handler, so the view updates run on that handler's thread
 * and not on this worker.
 */
package com.lorsaren.trade;

final class MarketHeaderUpdateThread extends Thread
{
    final MarketListView list;

    MarketHeaderUpdateThread(MarketListView listView)
    {
        list = listView;
    }

    public final void run()
    {
        if(list.dataSource != null)
        {
            long currentTimeMillis = System.currentTimeMillis();
            // This runs on the worker thread; primaryData is written before the post at the end.
            list.primaryData = list.dataSource.getUpdateData();
            long elapsedTime = System.currentTimeMillis() - currentTimeMillis;

            // This adds a full 500 ms after a fast fetch rather than topping up to 500 ms: a 100
            // ms fetch takes about 600 ms, and a 700 ms fetch gets no extra wait.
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
                Thread.sleep(2000L);
            }
            catch(Exception e)
            {
            }
        }

        list.handler.post(new MarketHeaderUpdateTask(this));
    }
}
