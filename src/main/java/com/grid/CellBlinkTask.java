/*
 * Ends a Cell's blink: each run posts message 6 through StatusNotifier and, on the owner's second
 * tick, stops its timer and resets the count.
 */
package com.grid;

import com.lorsaren.bacai.StatusNotifier;

import java.util.TimerTask;

final class CellBlinkTask extends TimerTask
{
    final Cell owner;

    CellBlinkTask(Cell cell)
    {
        super();
        owner = cell;
    }

    @Override
    public final void run()
    {
        StatusNotifier.sendMessage(6);
        owner.tickCount = owner.tickCount + 1;
        if(owner.tickCount >= 2)
        {
            owner.stopBlinking();
            owner.tickCount = 0;
        }
    }
}
