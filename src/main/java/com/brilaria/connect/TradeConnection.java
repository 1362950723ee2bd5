/*
 * Client for the trade server built on NetClient. connect, connectWithLogin and reconnect each
 * start a thread whose run connects to the address from setServerAddress, then either logs in or
 * requests a validation code. Requests are framed into Packet headers from the shared session, and
 * replies are decoded and passed to MainCanvas when their count matches the session id. Three
 * timers hang off the connection: a 120-second timeout rearmed by every packet that ends in
 * onStopped, a 60-second heartbeat and a 5-second retry query. NetClient callbacks update the
 * connected flag and notify the interface through StatusNotifier; closeConnect and shutdown stop
 * the timers and the socket.
 */
package com.brilaria.connect;

import android.util.Log;

import com.welmefen.AppConfig;
import com.welmefen.TextUtils2;
import com.quadavex.NetClient;
import com.brilaria.parse.Packet;
import com.brilaria.parse.PacketHeader;
import com.lorsaren.bacai.StatusNotifier;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Timer;

public final class TradeConnection extends NetClient implements  Runnable{
	public Timer				timeoutTimer;
	private Thread				worker;
	MainCanvas localicon;
	Timer						heartbeatTimer;
	Timer 						retryTimer;
	HeartbeatTask 				heartbeatTask;
	RetryTask 					retryTask;
	/**
	 * Single-element arrays set by setServerAddress; run passes them to connect and onReceiveError
	 * indexes them with the inherited attempts counter.
	 */
	private String[]					hosts;
	private String[]					ports;
	private String					 	account				=	"";
	private String						password			=	"";
	private String						clientCode			=	"";
	private String						accessKey			=	"";
	private boolean						useSsl				=false;
	/**
	 * Increased by onReconnecting and set back to 0 by connect, connectWithLogin and reconnect;
	 * onReceiveError closes the link once it reaches 15.
	 */
	private int				 retryCount;
	public boolean				manualReconnect;
	public boolean				reconnecting;
	private boolean						connectedFlag;
	private boolean						withLogin;
	
	public TradeConnection(MainCanvas localicon) {
		manualReconnect = false;
		reconnecting = false;
		this.connectedFlag = false;
		this.withLogin = false;
		this.retryCount = 0;
		this.useSsl = false;
		this.localicon = localicon;
	}
	
	private synchronized void setConnected(boolean flag) {
		this.connectedFlag = flag;
	}

	/**
	 * 重新开始超时计时，120秒内无响应则按全部连接失败处理
	 */
	private synchronized void rescheduleTimeout() {
		// Cancelling the old timer keeps at most one timeout pending.
		if (this.timeoutTimer != null) {
			this.timeoutTimer.cancel();
			this.timeoutTimer = null;
		}
		this.timeoutTimer = new Timer();		
		// Unless rearmed or cancelled, ReconnectTask calls onStopped after 120000 ms.
		this.timeoutTimer.schedule(new ReconnectTask(this), 120000L);
	}

	@Override
	public final void onRetry() {
	}

	@Override
	public final void showMessage(String message, int type) {
		StatusNotifier.sendTextWithType(message, type);
	}
	
	/**
	 * 开始联接 
	 * @param account
	 * @param password
	 */
	public final void connect(String account, String password) {
		this.retryCount = 0;
		this.reconnecting = false;
		// Clearing withLogin makes run request a validation code instead of logging in.
		this.withLogin = false;
		this.account = account;
		this.password = password;
		// Each call starts a fresh thread and overwrites the reference to the previous one without
		// stopping it.
		this.worker = new Thread(this);
		this.worker.start();
	}
	
	/**
	 * 开始联接并登录
	 * @param account
	 * @param password
	 * @param clientCode
	 * @param accessKey
	 * @param useSsl
	 */
	public final void connectWithLogin(String account, String password,String clientCode, String accessKey, boolean useSsl) {
		this.retryCount = 0;
		this.reconnecting = false;
		this.account = account;
		this.password = password;
		this.clientCode = clientCode;
		this.accessKey = accessKey;
		this.useSsl = useSsl;
		this.withLogin = true;
		this.worker = new Thread(this);
		this.worker.start();
	}
	
	/**
	 * handle Request
	 * @param request
	 * @param requestType
	 */
	public final void sendRequest(byte request[], short requestType) {
		Log.i("JTradeConnect", "Request："+"[" + requestType + "] length=" + request.length);
		int length = request.length;
		Packet packet = new Packet();
		packet.header = new PacketHeader();
		byte innerBody[] = TextUtils2.deflateBytes(TextUtils2.unscrambleBytes(request));
		packet.body = innerBody;
		packet.header.timestamp = innerBody.length;
		packet.header.version = length;
		packet.header.sequence = requestType;
		packet.header.major = 3;
		packet.header.minor = 1;
		packet.header.flags = MainCanvas.getSession().nextSequence();
		// Same header rules as DirectConnection: type 201 sends offset 0, and a blank session id
		// sends count 0.
		packet.header.offset = requestType == 201 ? 0 :MainCanvas.getSession().getMaxCount();
		String sessionId = MainCanvas.getSession().getSessionId();
		packet.header.count = !"".equals(sessionId.trim()) ? Integer.parseInt(sessionId) : 0;
		Log.i("JTradeConnect", "Request："+packet.header.toString());
		// Writing is left to the inherited sendPacket.
		sendPacket(packet);
 
	}

	
	/**
	 * 取响应包体数据()
	 * @return
	 */
	@Override
	public final boolean readPacket(DataInputStream inputStream) {
		Log.e("JMainCanvas", "----------responseServer----------");
		Log.e("ttted", "----------responseServer----------");
		this.cancelTimeout();
		// Every incoming packet rearms the 120-second timeout, so onStopped fires only after that
		// long with no packet at all.
		this.rescheduleTimeout();
		PacketHeader header = new PacketHeader();
		try {
			header.readFrom(inputStream);
			int tsuBytes = header.timestamp;
			readCount++;
			byte byteBuf[] = new byte[tsuBytes];
			int i = 0;
			// Reads until the declared body length arrives or the stream ends; a short stream
			// leaves trailing zeros.
			while (i < tsuBytes) {
				int read = inputStream.read(byteBuf, i, tsuBytes - i);
				if (read == -1)
					break;
				if (read > 0)
					i += read;
			}
			
			switch (header.minor) {
			case 1:
				byteBuf = TextUtils2.readStream(byteBuf, header.version);
				break;
			default:
				break;
			}
			switch (header.major) {
			case 1:
			case 3:
				byteBuf = TextUtils2.scrambleBytes(byteBuf);
				break;
			default:
				break;
			}

			lastLength = tsuBytes;
			int i10002 = TextUtils2.parseIntSafe(MainCanvas.getSession().getSessionId());
			// A count mismatch is logged with both values and the payload is dropped.
			if (header.count == i10002)
				this.localicon.onReceive(header.sequence, byteBuf);

			else
				Log.e("JTradeConnect", "Error :" + i10002 + ", " + header.count);

		} catch (IOException e) {
			System.out.println("交易解析IO错误：" + e.toString());
			// Parse failures cancel the timeout, so no later onStopped comes from this timer.
			this.cancelTimeout();
			return false;
		} catch (Exception e) {
			System.out.println("交易解析其他错误：" + e.toString());
			this.cancelTimeout();
			return false;
		}

		// closeConnect sets opening, so reads after a close return false.
		return !opening;
	}
	
	/**
	 * 所有IP全部连接失败（关闭买卖）
	 */
	@Override
	public final void onStopped() {
		this.cancelTimeout();
		System.out.println("所有交易服务器都没连上处理：");
		// Sends message 87, clears both trade flags, stops the heartbeat, closes the socket, then
		// sends 64.
		StatusNotifier.sendMessage(87);
		AppConfig.tradeAvailable = false;
		AppConfig.tradeConnecting = false;
		this.cancelHeartbeat();
		this.closeConnect();
		StatusNotifier.sendMessage(64);
		// The paused check sends 34848 only on the first stop while the canvas is unpaused.
		if (!this.localicon.paused) {
			this.localicon.paused = true;
			StatusNotifier.sendMessage(34848);
		}
	}
		
	/**
	 * 设置IP地址
	 * 
	 * @param ip
	 * @param port
	 */
	public final void setServerAddress(String ip, String port) {
		Log.i("tted", "ip:" + ip);
		Log.i("tted", "port:" + port);
		// Resetting attempts keeps index 0 valid for the new single-element arrays.
		super.attempts = 0;
		this.hosts = new String[] { ip };
		this.ports = new String[] { port };

	}

	@Override
	public final String[] getAddresses() {
		return null;
	}
	
	/**
	 * 自动再连接一次
	 */
	@Override
	public final void onReconnect() {
		Log.d("JTradeConnect", "onAgain()");
		localicon.queryStock(null);
	}
	/**
	 * 关闭链接（清除所有信息)
	 */
	public final void closeConnect() {
		// Set before the socket closes so any read still in progress returns false.
		this.opening = true;
		this.cancelHeartbeat();
		// This is NetClient's worker field, separate from this class's Thread field of the same
		// name.
		if (super.worker != null) {
			super.worker.closeSocket();
			super.worker.destroy();
			super.worker = null;
			Log.d("JTradeConnect", "closeConnect()");
		}
	}

	@Override
	public final void onConnecting() {
		Log.d("JTradeConnect", "onConnecting()");
		localicon.logoutAndClose();
	}
	
	/**
	 * 联接成功
	 */
	@Override
	public final void onConnected() {
		Log.d("JTradeConnect", "onConnected()");
		this.setConnected(true);
	}
	
	/**
	 * 联接失败
	 */
	@Override
	public final void onConnectFailed() {
		Log.d("JTradeConnect", "onConnectFailed()");
		StatusNotifier.sendMessage(100001);
		this.setConnected(false);
	}
	
	/**
	 * 断线事件
	 */
	@Override
	public final void onReceiveError() {
		Log.d("JTradeConnect", "onDisconnect()");
		localicon.logoutAndClose();
		this.setConnected(false);
		
		// The retry limit applies only while the current address equals AppConfig's server host
		// and port; at 15 or more retries the link closes and message 64 is sent.
		if (AppConfig.serverHost.equals(hosts[attempts]) && AppConfig.serverPort.equals(ports[attempts])) {
			if (this.retryCount >= 15) {
				this.closeConnect();
				StatusNotifier.sendMessage(64);
			} 
		}		
	}
	
	/**
	 * 再连一次（断线）
	 */
	@Override
	public final void onReconnecting() {
		// Pre-increment, so the first retry logs 1.
		Log.d("JTradeConnect", "onConnectAgain() " + ++retryCount);
		this.setConnected(false);
		try {
			// Waits 250 ms before the next attempt; an interrupt only ends the wait early.
			Thread.sleep(250);
		} catch (InterruptedException e1) {
		}
	}
	
	/**
	 * 停止连接（连接所有服务器都失败）
	 */
	@Override
	public final void onAllHostsFailed() {
		Log.d("JTradeConnect", "onStopConnecting()");
		StatusNotifier.sendTextWithType("由于网络原因，交易服务器连接不上，请设置网络。",100002);
		this.setConnected(false);
	}
	
	/**
	 * 重新连接交易服务器
	 */
	public final void reconnect() {
		StatusNotifier.sendMessage(86);
		this.retryCount = 0;
		// withLogin keeps its last value, so run repeats the same login or validation path.
		this.reconnecting = true;
		this.manualReconnect = true;
		this.worker = new Thread(this);
		this.worker.start();
	}
	
	/**
	 * 关闭心跳
	 */
	public final void cancelHeartbeat() {
		if(this.heartbeatTimer != null){
			this.heartbeatTimer.cancel();
			this.heartbeatTimer = null;
			this.heartbeatTask = null;
		}
	}
	
	/**
	 * 开启心跳
	 */
	public final void startHeartbeat() {
		// Heartbeat and retry timers start only when AppConfig.heartbeatEnabled is set, and any
		// earlier timer is cancelled first so only one runs.
		if (AppConfig.heartbeatEnabled){
			if (null != heartbeatTimer){ 
				this.heartbeatTimer.cancel();
				this.heartbeatTimer = null;
				this.heartbeatTask = null;
			}
			this.heartbeatTimer = new Timer();
			this.heartbeatTask = new HeartbeatTask(this);
			// First heartbeat after 60 seconds, then every 60 seconds until cancelHeartbeat.
			this.heartbeatTimer.schedule(heartbeatTask, 60000L, 60000L);
		}
	}
	
	/**
	 * 开启重试定时器
	 */
	public final void startRetry(){
		if (AppConfig.heartbeatEnabled){
			if (null != retryTimer){
				this.retryTimer.cancel();
				this.retryTimer = null;
				this.retryTask = null;
			}
			this.retryTimer = new Timer();
			this.retryTask = new RetryTask(this);
			// First retry after 1 second, then every 5 seconds until cancelRetry.
			this.retryTimer.schedule(retryTask, 1000L, 5000L);
		}
	}
	/**
	 * 取消重试定时器
	 */
	public final void cancelRetry(){
		if (null != retryTimer){
			this.retryTimer.cancel();
			this.retryTimer = null;
			this.retryTask = null;
		}
	}
	/**
	 * 取消超时定时器
	 */
	public final synchronized void cancelTimeout() {
		if (this.timeoutTimer != null) {
			this.timeoutTimer.cancel();
			this.timeoutTimer = null;
		}
	}
		
	/**
	 * 连接线程
	 */
	@Override
	public final void run() {
		// The timeout is armed before connect, so a connect attempt that hangs for 120 seconds
		// still reaches onStopped.
		AppConfig.connectState = 2;
		this.rescheduleTimeout();
		this.connect(hosts, ports, super.attempts, false, false);
		// Login or the validation-code request runs only after connect returns on this worker
		// thread.
		if (withLogin){
			localicon.sendLogin(account,password,clientCode,accessKey,useSsl);
		}else{
			localicon.requestValidCode();
		}
	}
	/**
	 * 关闭连接
	 */
    public final void shutdown(){
        this.cancelTimeout();
        AppConfig.tradeAvailable = false;
        AppConfig.tradeConnecting = false;
        this.cancelHeartbeat();
        // The canvas is refreshed and cleared before the socket is closed.
        this.localicon.refreshAndClear();
        this.closeConnect();
    }
}
