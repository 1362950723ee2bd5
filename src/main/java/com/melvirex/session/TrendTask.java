/*
 * Timer task that refreshes the manager's trend points, logging first, only while its host's
 * statusCode equals 33792.
 */
package com.melvirex.session;

import java.util.TimerTask;

final class TrendTask extends TimerTask
{
  final TrendManager manager;

  TrendTask(TrendManager paramTrendManager)
  {
    this.manager = paramTrendManager;
  }

  public final void run()
  {
    if (this.manager.host.statusCode == 33792)
    {
      System.out.println("增加走势...");
      TrendManager.refreshPoints(this.manager);
    }
  }
}
