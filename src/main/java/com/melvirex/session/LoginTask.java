/*
 * Sends either a login request carrying the user name, password and client settings, or a bare
 * connect request, to the configured servers from a background thread, and hands each framed reply
 * to a TradeSession. login and connect both fill the port list, build the request into m_sock and
 * only then start a new worker thread, so run can index the ports and send the request after the
 * base class connects. readPacket reads a ServerHead whose sequence field gives the body length,
 * collects that many bytes, and passes them to handleResponse. Server addresses, ports, login
 * status and error code are shared through static AppConfig fields.
 */
package com.melvirex.session;

import com.quadavex.NetClient;
import com.quadavex.PacketWriter;
import com.stock.protocol.BytesPacket;
import com.stock.protocol.ServerHead;
import com.stock.protocol.XmlPacket;
import com.welmefen.AppConfig;
import com.welmefen.TextUtils2;
import com.lorsaren.bacai.Dimens;
import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.xhdz.R;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class LoginTask extends NetClient implements Runnable {

	/**
	 * Port strings parallel to AppConfig.serverIps: entry i is the port for host i, and run
	 * indexes both arrays with the same attempts index.
	 */
	private String[] m_stockConnect;

	private String userName;

	private String password;

	/**
	 * Request that run sends right after connecting; login and connect set it before calling
	 * start, which makes the write visible to the worker thread.
	 */
	private PacketWriter m_sock = null;

	private TradeSession listener = null;

	/**
	 * A new thread is made on every login or connect call; the field keeps only the latest one.
	 */
	private Thread worker;

	/**
	 * 生成类的实例
	 * 
	 * @param tradeSession
	 *            接收响应数据的会话.
	 */
	public LoginTask(TradeSession tradeSession) {
		this.listener = tradeSession;
	}

	@Override
	public final void onReconnect() {
	}

	@Override
	public final void showMessage(String msg, int index) {
		StatusNotifier.sendTextWithType(msg, index);
	}

	/**
	 * 初始化服务器端口列表.
	 * 
	 * @return boolean 未配置认证服务器时返回 false.
	 */
	private boolean initServerList() {
		boolean flag = true;

		// With no hosts configured, a configuration message is shown and false stops login and
		// connect before any thread starts.
		if (AppConfig.serverIps == null || AppConfig.serverIps.length < 0) {
			StatusNotifier
					.sendStringResource(R.string.auth_please_config_auth_server, 0);
			return false;
		}
		m_stockConnect = new String[AppConfig.serverIps.length];

		// When ports are configured, m_stockConnect refers to that same array; otherwise every
		// slot gets AppConfig.defaultPort, one per host.
		if (AppConfig.serverPorts != null) {
			m_stockConnect = AppConfig.serverPorts;
		} else {
			for (int i = 0; i < m_stockConnect.length; i++) {
				m_stockConnect[i] = AppConfig.defaultPort;
			}
		}
		return flag;
	}

	/**
	 * startLogin.
	 * 
	 * @param userName
	 *            String 用户名
	 * @param password
	 *            String 密码.
	 */
	public final void login(String userName, String password) {
		// 1 初始化STOCK HQ服务器列表
		if (!this.initServerList()) {
			return;
		}

		this.userName = userName;
		this.password = password;

		// 2 发送HQ登陆登陆
		StatusNotifier.sendStringResource(R.string.auth_starting, 1365);
		// Built after the credentials are stored; initLoginPacket also clears AppConfig.loggedIn.
		m_sock = this.initLoginPacket(this.userName, this.password);
		worker = new Thread(this);
		worker.start();
	}

	/**
	 * init client/server request info.
	 * 
	 * @param userName
	 *            String
	 * @param password
	 *            String.
	 * @return PacketWriter
	 */
	private PacketWriter initLoginPacket(String userName, String password) {
		AppConfig.loggedIn = false;
		int type = 0;

		XmlPacket xml = new XmlPacket(type);
		xml.addAttribute("Na", userName);
		xml.addAttribute("Pa", password);
		xml.addAttribute("Pr", AppConfig.productCode);
		xml.addAttribute("CarType", "0");
		xml.addAttribute("SR", "0");
		xml.addAttribute("CR", "0");
		xml.addAttribute("BM", "1");
		xml.addAttribute("UR", "31");
		xml.addAttribute("UD", "1");
		xml.addAttribute("SER", "QT,TD,NS");
		xml.addAttribute("OD", "2");
		xml.addAttribute("Ver", AppConfig.appVersionName);
		// Packet
		BytesPacket packet = new BytesPacket();
		packet.header = new ServerHead();
		packet.data = xml.toXmlBytes();
		// The header's sequence carries the body length, the same field readPacket uses to know
		// how many bytes follow; flags 1 here and 5 in connect set the two request kinds apart.
		packet.header.sequence = packet.data.length;
		packet.header.flags = 1;
		packet.header.status = 1;

		return packet;
	}

	@Override
	public final boolean readPacket(DataInputStream in) {
		ServerHead header = new ServerHead();
		int readLen = 0;

		try {
			header.read(in);

			readLen = header.sequence;
			this.readCount++;
			// A negative length cannot be read, so the error is reported, the link dropped and
			// true returned.
			if (readLen < 0) {
				StatusNotifier.sendMessage(87);
				listener.onReceiveError();
				disconnect();
				return true;
			}
			ByteArrayOutputStream bodyStream = new ByteArrayOutputStream();
			// At most 8192 bytes per read: a 20000-byte body takes at least three reads of 8192,
			// 8192 and 3616, more if the stream returns less. A zero length skips the loop and
			// gives an empty body.
			byte[] chunk = new byte[Math.min(readLen, 8192)];
			int realLen = 0;
			while (realLen < readLen) {
				int len = in.read(chunk, 0,
						Math.min(chunk.length, readLen - realLen));
				// -1 means the stream ended early; the short count then fails the length check
				// below.
				if (len == -1)
					break;
				if (len > 0) {
					bodyStream.write(chunk, 0, len);
					realLen += len;
				}
			}
			byte[] body = bodyStream.toByteArray();
			readLen = realLen;
			if (readLen != header.sequence) {
				StatusNotifier.sendMessage(87);
				listener.onReceiveError();
				disconnect();
				return true;
			}
			// Handler exceptions are printed and swallowed, so the frame still counts as consumed
			// and true is returned.
			try {
				this.receivedLength = readLen;
				listener.handleResponse(body, header);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only when reading the header or body throws an IOException.
		return false;
	}

	@Override
	public final void onStopped() {
		// Clears the status text of type 1365, the same type used for the starting and connecting
		// texts, before disconnecting.
		StatusNotifier.sendTextWithType("", 1365);
		StatusNotifier.sendMessage(87);
		disconnect();
		StatusNotifier.sendMessage(64);
	}

	@Override
	public final String[] getAddresses() {
		return AppConfig.serverIps;
	}

	@Override
	public final void onRetry() {
	}

	public final boolean connect() {
		boolean flag = true;

		if (!this.initServerList()) {
			flag = false;
		} else {
			StatusNotifier.sendMessage(86);

			XmlPacket xml = new XmlPacket(6);

			// Packet
			BytesPacket packet = new BytesPacket();
			packet.header = new ServerHead();
			packet.data = xml.toXmlBytes();
			packet.header.sequence = packet.data.length;
			packet.header.flags = 5;
			packet.header.status = 1;

			TextUtils2.setLocale(StatusNotifier.activity, Dimens.language);
			StatusNotifier.sendStringResource(R.string.auth_connecting, 1365);
			m_sock = packet;
			worker = new Thread(this);
			worker.start();
		}

		return flag;
	}

	@Override
	public void run() {
		AppConfig.errorCode = 0;
		// Joins host and port at the current attempts index, e.g. attempts 1 gives serverIps[1] +
		// ":" + m_stockConnect[1].
		AppConfig.authUrl = AppConfig.serverIps[attempts] + ":" + m_stockConnect[attempts];
		super.connect(AppConfig.serverIps, m_stockConnect, attempts, true, false);
		// Runs on the same thread after super.connect, so the request goes out only once connect
		// has returned.
		this.sendPacket(m_sock);
	}
}
