/*
 * Abstract client that owns one ConnectionWorker, turns outgoing packets into bytes and leaves
 * incoming data and event handling to subclasses. connect creates a SocketConnection, whose thread
 * starts at once, and blocks until that thread reports the first open attempt. sendPacket and
 * sendData keep the first and latest payloads, reset the write and read counters, and pass bytes
 * to the worker unless paused.
 */
package com.quadavex;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public abstract class NetClient {
	/**
	 * 连接线程
	 */
	public ConnectionWorker worker;
	public int attempts = 0;
	/**
	 * 第一次发送的byte数组
	 */
	protected byte[] initialData;
	/**
	 * 最近一次发送的byte数组
	 */
	protected byte[] lastData;
	/**
	 * 是否是第一次发送
	 */
	private boolean firstSend = true;
	/**
	 * 最近一次写入的字节长度
	 */
	public int lastLength = 0;
	/**
	 * 最近一次接收的数据长度
	 */
	public int receivedLength = 0;
	public int pendingCount = 0;
	/**
	 * 数据写入次数
	 */
	public int writeCount = 0;
	public int readCount = 0;
	public int errorCount = 0;
	/**
	 * 是否暂停发送数据
	 */
	private boolean paused = false;
	public boolean opening = false;
	private Handler handler = new ClientHandler(this);

	/**
	 * 连接服务器，并等待第一次连接尝试结束
	 * @param addresses 服务器地址列表
	 * @param ports 端口列表
	 * @param port 开始连接的地址下标
	 * @param alwaysRetry 接收数据后是否关闭连接
	 * @param bConAgain 连接断开后是否重连
	 */
	public final void connect(String[] addresses,String[] ports, int port, boolean alwaysRetry, boolean bConAgain) {
		opening = false;
		worker = new SocketConnection(addresses,ports,port,this, alwaysRetry, bConAgain);
		// Returns once the worker notifies lock after an open attempt, successful or not; an
		// interrupt is only logged.
		synchronized (worker.lock) {
			try {
				if (!worker.connected) // the worker may have connected (and notified) before this wait
					worker.lock.wait();
			} catch (InterruptedException e) {
				System.out.println("\u7b49\u5f85NET\u8fde\u63a5\u7684\u9501\u51fa\u9519"+e.toString());
			}
		}
	}
	/**
	 * The writer fills a fresh in-memory buffer. With no worker, onStopped is called and true is
	 * returned without sending; any exception is logged and yields false.
	 */
	public final boolean sendPacket(PacketWriter writer) {
		boolean result = false;
		writeCount = 0;
		readCount = 0;
		ByteArrayOutputStream baos = null;
		DataOutputStream baseStructure = null;
		try {
			baos = new ByteArrayOutputStream();
			baseStructure = new DataOutputStream(baos);
			writer.write(baseStructure);
			// Only the first payload in this client's lifetime is kept in initialData.
			if (firstSend) {
				initialData = baos.toByteArray();
				firstSend = false;
			}
			if(worker == null){
				Log.e("ironman", "<--send1->fffffffffffff");
				onStopped();
				return true;
			}
			// While paused nothing reaches the worker, yet true is returned.
			if (!paused) {
				try {
					lastData = null;
					lastData = baos.toByteArray();
					result = worker.sendData(baos.toByteArray());
				} catch (Exception e) {
					System.out.println("\u53d1\u9001\u6570\u636e\u5931\u8d25--baseStructure "+e.toString());
				}
			} else {
				result = true;
			}
		} catch (Exception e) {
			System.out.println("\u8f6c\u6362\u6570\u636e\u5931\u8d25--baseStructure "+e.toString());
		} finally {
			try {
				if (baseStructure != null) {
					baseStructure.close();
				}
				if (baos != null) {
					baos.close();
				}
			} catch (Exception e) {
				System.out.println("\u5173\u95ed\u6d41\u5931\u8d25--baseStructure "+e.toString());
			}
		}
		return result;
	}

	/**
	 * 处理接收到的数据
	 */
	public abstract boolean readPacket(DataInputStream  dataReader);
	/**
	 * 发送
	 * @param data
	 * @return
	 */
	public final boolean sendData(byte[] data) {
		// Same bookkeeping as sendPacket for ready-made bytes; with no worker the call throws
		// inside the try, is logged, and false is returned.
		boolean result = false;
		writeCount = 0;
		readCount = 0;
		if (firstSend) {
			initialData = data;
			firstSend = false;
		}
		if (!paused) {
		    try {
		    	lastData = null;
		    	lastData = data;
				result = worker.sendData(data);
			} catch (Exception e) {
				System.out.println("\u53d1\u9001\u6570\u636e\u5931\u8d25--date "+e.toString());
			}
		} 
		else {
			result = true;
		}
		return result;
	}
	
	public void onConnecting() {
	}
	
	public void onConnected() {
	}
	
	public void onConnectFailed() {
	}
	
	public void onReceiveError() {
	}
	
	public abstract void onStopped();
	public void onReconnecting() {
	}
	
	public abstract void onReconnect();
	
	public abstract void onRetry();
	public void onAllHostsFailed() {
	}
	
	public abstract String[] getAddresses();
	public abstract void showMessage(String s, int errorType);
	
	public final void disconnect() {
		// Dropping worker makes the old SocketConnection see client.worker != this and stop rather
		// than reconnect.
		if (worker != null) {
			worker.closeSocket();
			worker.destroy();
			worker = null;
		}
	}
	/**
	 * 通过Handler断开连接
	 */
	public void postDisconnect(){
		// An empty message is enough: ClientHandler disconnects on any message, on the handler's
		// own thread.
		Message msg = new Message(); 
		handler.sendMessage(msg);
	}
}
