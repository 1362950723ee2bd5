/*
 * Timer task that checks the connection's last-activity time. After more than 120000 ms (0x1d4c0)
 * of silence it runs the retry lock, resets the clock, stops its own timer and disconnects.
 */
package com.melvirex.session;

import android.util.Log;

import java.util.TimerTask;

final class IdleCheckTask extends TimerTask
{

    IdleCheckTask(KeepAliveConnection keepaliveconnection)
    {
        super();
        owner = keepaliveconnection;
    }

    @Override
    public final void run()
    {
        long l = System.currentTimeMillis() - owner.lastActive;
        if(l > 0x1d4c0L)
        {
            // onRetry may block this timer thread until unlock is called.
            owner.onRetry();
            owner.lastActive = System.currentTimeMillis();
            owner.cancelIdleTimer();
            Log.e("ironman", (new StringBuilder("<--\u8D85\u65F6->")).append(l).toString());
            owner.disconnect();
        }
    }

    final KeepAliveConnection owner;
}
