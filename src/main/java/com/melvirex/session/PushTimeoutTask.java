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
        owner.close();
        owner.onClosed();
        System.out.println("====TimerTaskTimerTask====");
    }

    final PushConnection owner;
}
