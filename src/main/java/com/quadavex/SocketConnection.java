/*
 * Socket ConnectionWorker that works through a list of host and port pairs, counting failures and
 * restarting itself, and can frame and scramble outgoing bytes. The constructor picks the start
 * address and starts a thread that opens the socket, notifies lock for NetClient.connect, then
 * passes the input stream to the client's readPacket on each pass. Failed opens and sends go
 * through retry, which advances hostIndex and reports onAllHostsFailed and onStopped when the list
 * runs out. When the loop ends with reconnect set, run starts a new thread on this object.
 */
package com.quadavex;

import android.util.Log;

import com.welmefen.AppConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class SocketConnection extends ConnectionWorker
{
  private Socket socket;
  private boolean keepRetrying = false;
  private DataInputStream input = null;
  private DataOutputStream output = null;
  private boolean gaveUp = false;
  String host;
  String port;
  /**
   * @param addresses  连接地址段
   * @param ports 端口号段
   * @param currentAddress 开始连接的地址下标
   * @param conn 所属客户端
   * @param alwaysRetry 接收数据后是否关闭连接
   * @param bConAgain 连接断开后是否重连
   */
  public SocketConnection(String[] addresses,String[] ports, int currentAddress, NetClient conn, boolean alwaysRetry, boolean bConAgain)
  {
    super(addresses,ports,currentAddress, conn, bConAgain);
    // When keepRetrying is true, readPacket closes and stops this worker after each read.
    this.keepRetrying = alwaysRetry;
    this.connected = false;
    this.failCount = 0;
    // A reconnect-mode worker starts one failure in, nearer the maxRetries limit of 3 set by the
    // superclass.
    if (bConAgain) {
      this.failCount += 1;
    }
    this.needsOpen = true;
    this.running = true;
    if ((this.hosts != null) && (this.ports!=null)&&(this.hosts.length > this.hostIndex)) {
      this.hostIndex = currentAddress;
      setAddress(this.hosts[this.hostIndex],this.ports[this.hostIndex]);
    }
  
    if (this.thread != null) {
      this.thread = null;
    }
    this.thread = new Thread(this);
    this.thread.start();
  }
  
  /**
   * Clamps hostIndex to the last index of the client's getAddresses list and shows that entry
   * before storing host and port; for example index 4 with three addresses becomes 2.
   */
  private void setAddress(String byText, String bz) {
    if ((this.client.getAddresses() != null))
    {
      String[] temp = this.client.getAddresses();
      int address = this.hostIndex;
      if (address > temp.length - 1)
      {
        address = temp.length - 1;
        this.hostIndex = address;
        if (this.hostIndex < 0) {
          this.hostIndex = 0;
        }
      }
      Log.e("--------------------------", temp[this.hostIndex]);
      this.client.showMessage(temp[this.hostIndex], 49);
    }
    this.host = byText;
    this.port = bz;
  }
  
  @Override
  public final String getHost()
  {
    return this.host;
  }
  
  private static void swapBits(byte[] bits, byte first, byte second) {
    byte b = bits[first];
    bits[first] = bits[second];
    bits[second] = b;
  }
  
  /**
   * Closing and clearing running and reconnect ends run's loop; with keepRetrying and a true
   * result nothing sets reconnect again, so no restart follows, while a false result still goes
   * through run's reconnectOrClose.
   */
  private boolean readPacket(DataInputStream in) {
    boolean ret = false;
    if (null != in) {
      try {
	      ret = this.client.readPacket(in);
	      this.client.errorCount = 0;
	      if ((this.keepRetrying) || (!ret)) {
	        closeSocket();
	        destroy();
	        this.reconnect = false;
	        System.out.println("receive()==bConAgain==false");
	      }
      } catch (Exception e) {
        e.printStackTrace();
        this.client.showMessage("\u63a5\u6536\u6570\u636e\u51fa\u9519", 1365);
        LogFiles.writeErrorLog("trycatch\u9519\u8bef\u5904\u7406,\u5f02\u5e38\u5904\u7406\u903b\u8f91",e);
        ret = false;
      } 
    }
    return ret;
  }
  
  private boolean openSocket() throws Exception {
    try {
      Log.e("price", "====open()====" + this.host + "--" + this.port);
      if ((AppConfig.dnsHosts != null) && (AppConfig.dnsPorts != null))
      {
        if ((this.host.equals(AppConfig.dnsHosts[0])) && (this.port.equals(AppConfig.dnsPorts[0])))
        {
          this.client.showMessage("\u767b\u5f55\u667a\u80fdDNS...", 1365);
          AppConfig.dnsHost = this.host;
          AppConfig.dnsPort = this.port;
        }
      }
      closeSocket();
      this.client.onConnecting();
      this.socket = new Socket();
      this.socket.connect(new InetSocketAddress(this.host, Integer.parseInt(this.port)), 15000);
      this.output = new DataOutputStream(this.socket.getOutputStream());
      this.input = new DataInputStream(this.socket.getInputStream());
      // Clearing needsOpen stops run reopening on later passes; success also zeroes failCount and
      // sets firstConnect, which retry's counting depends on.
      this.needsOpen = false;
      this.running = true;
      if (this.socket != null) {
		this.connected = true;
		this.failCount = 0;
		this.firstConnect = true;
		this.client.onConnected();
	  }
      // 把成功连接的地址移到列表首位
      int len = this.hosts.length;
      // Rotates both arrays so the working address is first and resets hostIndex; for example
      // A,B,C with hostIndex 1 becomes B,C,A.
      int add = this.hostIndex;
      String[] hosts = new String[len];
      String[] ports = new String[len];
      for (int i = 0; i < len; i++) {
        hosts[i] = this.hosts[add];
        ports[i] = this.ports[add];
        add++;
        if (add >= len) {
          add = 0;
        }
      }
      this.hosts = hosts;
      this.ports = ports;
      this.hostIndex = 0;
      return this.connected;
    } catch (Exception e) {
		// Any failure, including a non-numeric port or the 15000 ms connect timeout, fires
		// onConnectFailed and rethrows a generic Exception for run.
		this.client.onConnectFailed();
        throw new Exception("\u6253\u5f00\u8fde\u63a5\u5931\u8d25,\u8bf7\u786e\u8ba4\u7f51\u7edc\u4fe1\u53f7\u662f\u5426\u7a33\u5b9a\uff01");
    }
}
  
  private void reconnectOrClose() {
    // Stops for good when the client is mid-open or has replaced or dropped this worker; otherwise
    // retry decides how to try again.
    if (this.client.opening || this.client.worker != this) {
      closeSocket();
      destroy();
      this.reconnect = false;
      System.out.println("alreadyOpenAgainConnection==bConAgain==false");
    } else {
      retry();
    }
  }
  
  private void retry()
  {
    closeSocket();
    destroy();
    // Once gaveUp is set only the flags are cleared. A worker that was connected just clears
    // connected and keeps its host. Otherwise, on first connects the host advances when failCount
    // exceeds maxRetries, after which every failure advances: with maxRetries 3, failures one to
    // three reuse the host and the fourth moves on.
    if (this.gaveUp) {
      this.connected = false;
      this.reconnect = false;
      this.running = false;
    } else {
      this.failCount += 1;
      if (this.connected)
      {
        this.connected = false;
      }
      else if ((!this.firstConnect) || (this.failCount > this.maxRetries))
      {
        this.hostIndex += 1;
        this.firstConnect = false;
        this.failCount = 0;
      }
      this.reconnect = false;
      if (this.hosts != null) {
        // Past the end of either array the list is exhausted: gaveUp is set and the client gets
        // onAllHostsFailed and onStopped.
        if ((this.hostIndex >= this.hosts.length) || (this.hostIndex >= this.ports.length))
        {
          closeSocket();
          destroy();
          this.gaveUp = true;
          this.firstConnect = true;
          Log.e("ironman", "<--noOpenAgainConnection->fffffffffffff");
          this.client.onAllHostsFailed();
          this.client.onStopped();
        }

        this.client.onRetry();
        // run's exit path checks this reconnect flag to start a new thread; the 2000 ms sleep
        // spaces attempts.
        this.reconnect = true;
        try {
          new Thread(this);
          Thread.sleep(2000L);
        } catch (Exception e) {
        }
      }
    }
  }
  
  @Override
  public final boolean sendData(byte[] data)
  {
    boolean result = false;
    // With encrypt set, each byte is XORed with a current-time key, its bits are permuted, and a
    // header carrying Content-Length and the key is prepended.
    if (this.encrypt) {
      if (this.encrypt)
      {
        this.encryptKey = null;
        this.encryptKey = String.valueOf(System.currentTimeMillis());
        this.encryptBytes = this.encryptKey.getBytes();
        int length = data.length;
        byte[] keyBytes = this.encryptBytes;
        if ((data != null) && (keyBytes != null))
        {
          boolean xored = true;
          if (data != null && keyBytes != null) {
            int keyLength = keyBytes.length;
            if (length > 0) {
              for (int i = 0; i < length; i++) {
              	// Addition binds tighter than XOR, so each byte is XORed with its key byte plus
              	// one, the key repeating by index modulo its length.
              	data[i] = ((byte)(data[i] ^ keyBytes[(i % keyLength)] +
      		    		  1));
              }
            }
          } else {
            xored = false;
          }
          // 打乱每个字节的位顺序
          if ((xored) && (data != null)) {
            int i = 8;
            byte[] bits = new byte[i];
            for (int m = 0; m < length; m++) {
              for (int j = 0; j < i; j++) {
                bits[j] = ((byte)(data[m] >> j & 0x1));
              }
              // Bits 0-3, 1-5, 2-7 and 4-6 trade places; for example 0x01 becomes 0x08.
              swapBits(bits, (byte)0, (byte)3);
              swapBits(bits, (byte)1, (byte)5);
              swapBits(bits, (byte)2, (byte)7);
              swapBits(bits, (byte)4, (byte)6);
              data[m] = 0;
              for (int j = 0; j < i; j++) {
                data[m] = ((byte)(data[m] | bits[j] << j));
              }
            }
          }
        }
      }

      int i = data.length;
      StringBuffer headStringBuffer = new StringBuffer();
      headStringBuffer.append(" \r\nContent-Length:");
      headStringBuffer.append(i);
      if (this.encrypt) {
        headStringBuffer.append("\r\nencrypt-key:");
        headStringBuffer.append(this.encryptKey);
      }
      headStringBuffer.append("\r\n\r\n");
      byte[] headBytes = headStringBuffer.toString().getBytes();
      byte[] newBytes = new byte[i + headBytes.length];
      System.arraycopy(headBytes, 0, newBytes, 0, headBytes.length);
      System.arraycopy(data, 0, newBytes, headBytes.length, data.length);
      data = newBytes;
    }
    // Without an open stream and the connected flag nothing is written; a failed write goes
    // through reconnectOrClose.
    if ((this.output != null) && (this.connected))
    {
      try
      {
        synchronized (this.output) {
          this.output.write(data);
          this.client.lastLength = data.length;
          this.client.writeCount += 1;
          this.output.flush();
          result = true;
        }
      }
      catch (Exception e) {
        e.printStackTrace();
        this.client.showMessage("\u53d1\u9001\u6570\u636e\u9519\u8bef", 1365);
        System.out.println("send()==catch==");
        reconnectOrClose();
        result = false;
      }
    }
    else
    {
      return false;
    }

    return result;
  }
  
  @Override
  public final synchronized void closeSocket()
  {
    try {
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
      this.needsOpen = true;
    }
    catch (IOException e) {
      this.client.showMessage("\u53d1\u9001\u6570\u636e\u5931\u8d25", 1365);
    }
  }
  
  @Override
  public final void run() {
    while (this.running) {
      try {
        if (this.needsOpen) {
          openSocket();
          // The notify after each attempt, successful or failed, releases a caller waiting in
          // NetClient.connect.
          synchronized (this.lock) {
            this.lock.notify();
          }
          if (this.gaveUp) {
            this.connected = false;
            this.reconnect = false;
            break;
          }
          if (this.reconnect && this.connected)
          {
            this.client.onReconnect();
          }
        }
      }
      catch (Exception e) {
      		e.printStackTrace();
    	// A failed open also notifies lock, then breaks once the worker has given up or lets retry
    	// count the failure and sleep before the next pass.
    	if (this.maxRetries != 0) {
          this.client.showMessage("\u5c1d\u8bd5\u8fde\u63a5\u4e2d\uff0c\u8bf7\u7b49\u5f85", 1365);
        }
        this.connected = false;
        synchronized (this.lock) {
          this.lock.notify();
        }
        if (this.gaveUp) {
          this.connected = false;
          this.reconnect = false;
          break;
        }
        retry();
      }
      // Each connected pass reads once; a false result reports onReceiveError and goes through
      // reconnectOrClose.
      if (this.connected) {
        try {
	          if (!readPacket(this.input)) {
	          System.out.println("=============\u63a5\u6536\u51fa\u95ee\u9898");
	          this.client.onReceiveError();
	          reconnectOrClose();
	        }
        } catch (Exception e) {
        	this.client.showMessage("\u53d1\u9001\u6570\u636e\u5931\u8d25", 1365);
        }
      }
    }
    System.out.println("run()==\u91cd\u8fde==bConAgain==" + this.reconnect);
    // Restart path: with reconnect still set, this still the client's worker and a valid index,
    // flags are reset and a new thread reruns this object on the current hostIndex address.
    if ((this.reconnect) && (this.client.worker == this) && (this.hosts != null)&& (this.ports != null) && (this.hosts.length > this.hostIndex)) {
      this.hostIndex = this.hostIndex;
      this.client.onReconnecting();
      setAddress(this.hosts[this.hostIndex],this.ports[this.hostIndex]);
      this.needsOpen = true;
      this.running = true;
      this.connected = false;
      this.thread = null;
      this.thread = new Thread(this);
      this.thread.start();
    }
  }
}
