/*
 * Timer task that holds a session reference; its run method does nothing.
 */
package com.melvirex.session;

import java.util.TimerTask;

final class EmptyTask extends TimerTask
{
  final TradeSession session;

  EmptyTask(TradeSession paramTradeSession)
  {
    this.session = paramTradeSession;
  }

  public final void run()
  {
  }
}
