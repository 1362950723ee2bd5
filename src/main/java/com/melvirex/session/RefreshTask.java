/*
 * Timer task passing its session to TradeSession's static refresh-timer handler on each run.
 */
package com.melvirex.session;

import java.util.TimerTask;

final class RefreshTask extends TimerTask
{
  final TradeSession session;

  RefreshTask(TradeSession paramTradeSession)
  {
    this.session = paramTradeSession;
  }

  public final void run()
  {
    TradeSession.onRefreshTimer(this.session);
  }
}
