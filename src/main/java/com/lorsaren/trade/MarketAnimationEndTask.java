/*
 * Runnable posted after the header animation ends; it makes the list handle the deferred pull
 * release.
 */
package com.lorsaren.trade;

final class MarketAnimationEndTask implements Runnable
{
    final MarketHeaderAnimationListener task;

    MarketAnimationEndTask(MarketHeaderAnimationListener listener)
    {
        task = listener;
    }

    public final void run()
    {
        task.list.handlePullRelease();
    }
}
