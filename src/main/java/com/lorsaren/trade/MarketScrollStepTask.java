/*
 * One step of a smooth scroll, run on the handler thread. It calls scrollHorizontally with 10 when
 * up is true and with -10 otherwise.
 */
package com.lorsaren.trade;

final class MarketScrollStepTask implements Runnable
{
    final MarketSmoothScrollTask task;
    private final boolean up;
    MarketScrollStepTask(MarketSmoothScrollTask task, boolean scrollUp)
    {
        this.task = task;
        up = scrollUp;
    }

    public final void run()
    {
        task.list.scrollHorizontally(up ? 10 : -10);
    }
}
