/*
 * Opens the proxy link on its own thread, sends one login packet and passes every reply frame to
 * the owning PushClient. connect must be called first, because run uses the host, port and login
 * packet that connect stores. A one-shot 60-second KeepAliveTask is restarted when run starts and
 * again on each readPacket call. If 60 seconds pass without a frame, the link is disconnected.
 */
package com.melvirex.session;

import com.welmefen.TextUtils2;
import com.stock.protocol.BlobPacket;
import com.stock.protocol.SessionInfo2;
import com.quadavex.NetClient;
import com.quadavex.PacketWriter;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Timer;

/**
 * 连接到Proxy服务器
 * 
 */
public final class ProxyConnection extends NetClient implements
		Runnable {
	private PushClient client;
	private PacketWriter loginRequest;

	// 主机名/IP数组
	private String[] serverHosts;
	private String[] serverAddrs;
	public Timer timer;
	public KeepAliveTask timerTask;

	@Override
	public final String[] getAddresses() {
		return null;
	}

	@Override
	public final void onRetry() {
	}

	@Override
	public final void onStopped() {
		disconnect();
	}

	@Override
	public final void showMessage(String info, int code) {
	}

	@Override
	public final void onReconnect() {

	}

	/**
	 * Proxy的登录响应
	 */
	@Override
	public final boolean readPacket(DataInputStream dataInput) {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
			this.timerTask = null;
		}
		scheduleKeepAlive();
		SessionInfo2 info = new SessionInfo2();
		// read head
		try {
			info.readFrom(dataInput);
			// The header's sequence is the whole frame length, so subtracting the 32-byte header
			// leaves the body length; a negative result is treated as a bad frame.
			int needRead = info.sequence - 32;
			this.readCount++;
			if (needRead < 0) {
				System.out.println("====proxy接收数据出错！！！！====");
				return false;
			}
			// Reads go through a buffer of at most 8192 bytes, so a 20000-byte body needs at least
			// three reads: 8192, 8192 and 3616.
			int chunkSize = Math.min(needRead, 8192);
			ByteArrayOutputStream received = new ByteArrayOutputStream(chunkSize);
			byte[] chunk = new byte[chunkSize];
			int readAll = 0;
			int read = 0;
			// read data
			while (readAll < needRead
					&& ((read = dataInput.read(chunk, 0,
							Math.min(chunk.length, needRead - readAll))) > -1)) {
				if (read > 0) {
					received.write(chunk, 0, read);
					readAll += read;
				}
			}
			byte[] payload = received.toByteArray();
			System.out.println("====proxy--接收数据："+ TextUtils2.decodeUtf8String(payload));
			// not enough data
			if (readAll != needRead) {
				try {
					this.client.handleResponse(payload, info);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				this.client.stopHeartbeat();
				disconnect();// 本地异常处理

			}else{
				try {
					// receivedLength is updated only for a complete body.
					this.receivedLength = needRead;// 记录本次数据长度
					this.client.handleResponse(payload, info);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			return true;
		} catch (IOException e) {
			System.out.println("====proxy接收数据出错！！！！====");
			e.printStackTrace();
			return false;
		}
		

	}

	public ProxyConnection(PushClient paramPushClient) {
		this.client = paramPushClient;

	}

	/**
	 * 连接Proxy服务器并发送登录请求(flags=1, 内容为imei/user_name的JSON)
	 */
	public final void connect(String host, String port) {
		this.serverHosts = new String[] { host };
		this.serverAddrs = new String[] { port };
		BlobPacket packet = new BlobPacket();
		packet.payload = PushClient.buildHeartbeatBody();
		packet.info = new SessionInfo2();
		packet.info.flags = 1;
		// sequence is the header length plus the body length, as the reader on the other side
		// expects.
		packet.info.sequence = 32 + packet.payload.length;
		this.loginRequest = packet;
		new Thread(this).start();
	}

	@Override
	public final void run() {
		scheduleKeepAlive();

		connect(this.serverHosts, this.serverAddrs, attempts, true, false);
		sendPacket(this.loginRequest);// 登录请求

	}

	private void scheduleKeepAlive() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
			this.timerTask = null;
		}
		this.timer = new Timer();
		this.timerTask = new KeepAliveTask(this);
		this.timer.schedule(this.timerTask, 60000L);
	}

}
