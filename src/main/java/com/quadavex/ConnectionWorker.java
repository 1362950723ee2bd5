/*
 * Abstract connection-thread state shared with NetClient: host and port arrays with the index
 * being tried, retry counters, and connected, reconnect and running flags. NetClient.connect waits
 * on lock until a subclass notifies it. destroy drops the thread reference and clears running,
 * which ends a subclass loop that tests running.
 */
package com.quadavex;

public abstract class ConnectionWorker extends Thread
{
  public boolean running = false;
  Object lock = new Object();
  int failCount = 0;
  boolean firstConnect = true;
  public int maxRetries = 2;
  public boolean reconnect = false;
  public boolean connected = false;
  boolean needsOpen = true;
  public String[] hosts;
  String[] ports;
  int hostIndex = 0;
  boolean encrypt = false;
  byte[] encryptBytes;
  String encryptKey;
  Thread thread;
  NetClient client = null;
  
  public ConnectionWorker(String[] hosts, String[] ports,int currentAddress, NetClient connection, boolean bConAgain)
  {
    this.hosts = hosts;
    this.ports = ports;
    this.hostIndex = currentAddress;
    this.encrypt = false;
    this.client = connection;
    this.reconnect = bConAgain;
    this.maxRetries = 3;
  }

  public void destroy() {
    this.thread = null;
    this.running = false;
  }
  
  public abstract String getHost();
  
  public abstract boolean sendData(byte[] data);
  
  public abstract void closeSocket();
}
