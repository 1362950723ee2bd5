/*
 * Runs off the UI thread and turns a scroll distance into a series of 10-unit steps. It posts one
 * MarketScrollStepTask to list.handler about every 8 ms. When it finishes, it clears
 * scrollState.smoothScrolling and posts MarketScrollEndTask.
 */
package com.lorsaren.trade;

final class MarketSmoothScrollTask implements Runnable
{
    private final int startOffset;
    private final int endOffset;
    private final boolean scrollUp;
    final MarketListView list;

    MarketSmoothScrollTask(MarketListView list, int targetOffset, boolean scrollUp)
    {
        this.list = list;
        startOffset = 0;
        endOffset = targetOffset;
        this.scrollUp = scrollUp;
    }

    public final void run()
    {
        try
        {
            // The number of steps is endOffset divided by 10, rounded up. For example, 35 gives
            // offsets 0, 10, 20 and 30: four steps, 40 units in all. An endOffset of 0 or less
            // posts no steps.
            for (int currentOffset = startOffset; currentOffset < endOffset; currentOffset += 10)
            {
                list.handler.post(new MarketScrollStepTask(this, scrollUp));
                Thread.sleep(8L);
            }

        }
        catch (InterruptedException e)
        {
        }
        finally
        {
            // finally runs on normal exit and on interruption alike, so the flag is cleared and
            // the end task is posted either way.
            list.scrollState.smoothScrolling = false;
            list.handler.post(new MarketScrollEndTask(this));
        }
    }
}
