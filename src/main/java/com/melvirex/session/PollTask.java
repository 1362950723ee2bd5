/*
 * Timer task that picks how to poll the session: directly when not realtime and the interval is
 * nonzero, or in realtime once pollCount is at least three; otherwise the session's timer handler
 * runs.
 */
package com.melvirex.session;

import com.welmefen.AppConfig;

import java.util.TimerTask;

final class PollTask extends TimerTask
{
  final TradeSession session;

  PollTask(TradeSession paramTradeSession)
  {
    this.session = paramTradeSession;
  }

  public final void run()
  {
    if ((!AppConfig.realtimeMode) && (AppConfig.refreshInterval != 0))
      this.session.poll();
    else if ((AppConfig.realtimeMode) && (this.session.pollCount >= 3))
    {
      this.session.poll();
      this.session.pollCount = 0;
    }
    else
      TradeSession.onPollTimer(this.session);
  }
}
