/*
 * Timer task that startTimer schedules every three seconds; it reads the canvas's count of
 * unanswered requests and, past the limit, resets it, closes the connection and posts status
 * message 64.
 */
package com.brilaria.connect;

import android.util.Log;

import com.lorsaren.bacai.StatusNotifier;

import java.util.TimerTask;

// Closes the connection when too many requests went unanswered
final class NoResponseTask
  extends TimerTask
{
  final MainCanvas canvas;
  
  NoResponseTask(MainCanvas paramMainCanvas)
  {
    this.canvas = paramMainCanvas;
  }
  
  @Override
  public final void run()
  {
    Log.i("ttted", "mNoResponseCount:" + this.canvas.noResponseCount);
    // More than 10 means the 11th unanswered request triggers the close.
    if (this.canvas.noResponseCount > 10)
    {
      this.canvas.noResponseCount = 0;
      this.canvas.connection.disconnect();
      StatusNotifier.sendMessage(64);
      Log.d("JMainCanvas", "Close Connect[No Responses]");
      Log.i("ttted", "Close Connect[No Responses]");
    }
  }
}
