/*
 * One-shot task that PushConnection arms for 120 seconds; when it fires, it disconnects the
 * connection and runs its onStopped cleanup.
 */
package com.melvirex.session;

import java.util.TimerTask;

final class PushTimeoutTask extends TimerTask
{

    PushTimeoutTask(PushConnection connection)
    {
        super();
        owner = connection;
    }

    @Override
    public final void run()
    {
        owner.disconnect();
        owner.onStopped();
        System.out.println("====TimerTaskTimerTask====");
    }

    final PushConnection owner;
}
