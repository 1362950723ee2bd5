/*
 * Socket thread for a single host and port that reports to its owner NetClient. open2 connects and
 * fires onConnecting plus onConnected or onConnectFailed, readPacket passes the input stream to
 * the owner, and sendData writes under the output stream's monitor. run alternates open2 with one
 * read while running is set, notifying lock after each open attempt.
 */
package com.quadavex;

import android.util.Log;

import com.welmefen.AppConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class SimpleConnection extends Thread
{
  private Socket socket;
  private DataInputStream input = null;
  NetClient owner = null;
  private DataOutputStream output = null;
  private boolean running;
  private boolean closed;
  private boolean opened;
  Object lock = new Object();
  String host;
  String port;
  Thread thread;
  
  public SimpleConnection(String host, String port, NetClient owner)
  {
    this.host = host;
    this.port = port;
    this.owner = owner;
    if (this.thread != null) {
      this.thread = null;
    }
    // This Thread object is wrapped in a second Thread, and starting that one runs this run
    // method.
    this.thread = new Thread(this);
    this.thread.start();
  }  
  private boolean open2() throws Exception {
    try {
      Log.e("price", "====open()====" + this.host + "--" + this.port);
      // A match with the first configured DNS entry is recorded in AppConfig as the active DNS
      // address.
      if ((AppConfig.dnsHosts != null) && (AppConfig.dnsPorts != null))
      {
        if ((this.host.equals(AppConfig.dnsHosts[0])) && (this.port.equals(AppConfig.dnsPorts[0])))
        {
          AppConfig.dnsHost = this.host;
          AppConfig.dnsPort = this.port;
        }
      }
      closeSocket();
      this.owner.onConnecting();
      this.socket = new Socket();
      // Waits up to 15000 ms; a timeout, refused connection or non-numeric port goes to the catch,
      // which fires onConnectFailed and rethrows a generic Exception.
      this.socket.connect(new InetSocketAddress(this.host, Integer.parseInt(this.port)), 15000);
      this.output = new DataOutputStream(this.socket.getOutputStream());
      this.input = new DataInputStream(this.socket.getInputStream());
      this.closed = false;
      this.running = true;
      if (this.socket != null) {
        this.opened = true;
        this.owner.onConnected();
      }
      return opened;
    } catch (Exception e) {
		this.owner.onConnectFailed();
        throw new Exception("\u6253\u5f00\u8fde\u63a5\u5931\u8d25,\u8bf7\u786e\u8ba4\u7f51\u7edc\u4fe1\u53f7\u662f\u5426\u7a33\u5b9a\uff01");
    }
}
  private boolean readPacket(DataInputStream in) {
    boolean ret = false;
    if (null == in)
      return ret;
    try
    {
      ret = this.owner.readPacket(in);
      // errorCount resets only when the owner's readPacket returns normally; an exception is
      // logged and gives false.
      this.owner.errorCount = 0;
    }
    catch (Exception e) {
      e.printStackTrace();
      LogFiles.writeErrorLog("trycatch\u9519\u8bef\u5904\u7406,\u5f02\u5e38\u5904\u7406\u903b\u8f91",e);
    }
    return ret;
  }
  
  /**
   * Closes input, output, then socket; an IOException skips the remaining closes and leaves closed
   * unchanged.
   */
  private synchronized void closeSocket()
  {
    try
    {
      if (this.input != null) {
        this.input.close();
        this.input = null;
      }
      if (this.output != null) {
        this.output.close();
        this.output = null;
      }
      if (this.socket != null) {
        this.socket.close();
        this.socket = null;
      }
      this.closed = true;
    }
    catch (IOException e)
    {
    }
  }

  public final boolean sendData(byte[] data)
  {
    boolean result = false;
    // Only writes after open2 succeeded; the output monitor keeps concurrent sends from
    // interleaving, and lastLength and writeCount are updated on the owner.
    if ((this.output != null) && (this.opened)) {
      try {
        synchronized (this.output) {
          this.output.write(data);
          this.owner.lastLength = data.length;
          this.owner.writeCount += 1;
          this.output.flush();
          result = true;
        }
      } catch (Exception e) {
    	  e.printStackTrace();
    	  System.out.println("send()==catch==");
        result = false;
      }
    }
    return result;
  }

  @Override
  public final void run()
  {
    while (this.running) {
      try {
        open2();
        synchronized (this.lock) {
          this.lock.notify();
        }
      } catch (Exception e) {
        e.printStackTrace();
        this.opened = false;
        synchronized (this.lock) {
          this.lock.notify();
        }
      }
      if (this.opened)
        try {
          readPacket(this.input);
        }
        catch (Exception e)
        {
        }
    }
  }
}
