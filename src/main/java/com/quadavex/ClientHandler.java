/*
 * Android Handler that disconnects its NetClient on every message it handles, whatever the message
 * holds.
 */
package com.quadavex;

import android.os.Handler;
import android.os.Message;

final class ClientHandler
  extends Handler
{
  final NetClient client;
  
  ClientHandler(NetClient client)
  {
    this.client = client;
  }
  
  @Override
  public final void handleMessage(Message message)
  {
	  client.disconnect();
  }
}
