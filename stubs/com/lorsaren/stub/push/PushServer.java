/*
 * Stand-in for the push proxy and the push server that the push service (com.lorsaren.bacai.Service.PmService,
 * running com.melvirex.session.PushClient with its ProxyConnection and PushConnection) talks to; the real ones
 * can't be had. Plain Java, TCP on 127.0.0.1: the proxy on port 16002 by default, the push server on a free port
 * that the proxy names.
 *
 * Wire format, as SessionInfo2/BlobPacket write and read it (big-endian): header 32 bytes {int length (header
 * included), int flags, 6 x int 0} + body, UTF-8 JSON.
 *   proxy:  flags 1 {imei, user_name, version}  ->  flags 2 {ip, port}, then the proxy closes.
 *   server: flags 3 login {imei, user_name, version}  ->  flags 4 {result "0"}, then every message of the data
 *           file and every one raised since (deliver) that this imei has not acknowledged, each as flags 5
 *           {info_type, info_id, title, content, create_time, info_type_name} (info_type "1" = price alert);
 *           flags 6 ack {imei, id} marks a message delivered for this imei; flags 7 heartbeat {imei, user_name}
 *           -> flags 8 {result "0"}.
 *
 * State: the messages (push-data.txt beside this file: info_type|info_id|title|content|create_time|type_name,
 * then those raised by deliver for one device or all, e.g. by the quote stand-in when a price crosses an alert), the logged-in
 * sessions and the acknowledged ids per imei, the heartbeat count.
 * With the quote stand-in it plays one server system: the message centre's list and detail requests there find the
 * messages delivered here (delivered, message), and message ids come from one sequence (taken / nextId) above those
 * of both data files.
 *
 * Start: PushServer s = new PushServer(16002, null); s.start(); ... s.stop();  or  main([proxy port [data file]]).
 */
package com.lorsaren.stub.push;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PushServer {

	public static final int DEFAULT_PORT = 16002;
	public static final String DATA_FILE = "stubs/com/lorsaren/stub/push/push-data.txt";
	static final String[] FIELDS = { "info_type", "info_id", "title", "content", "create_time", "info_type_name" };

	/** The push server started last (the quote stand-in raises its alerts through it). */
	public static volatile PushServer running;

	private final int proxyPort;
	private final String dataPath;
	private ServerSocket proxySocket;
	private ServerSocket pushSocket;
	private final List<String[]> messages = new ArrayList<String[]>();
	private final Map<String, Set<String>> acked = new HashMap<String, Set<String>>();
	private final List<Session> sessions = new ArrayList<Session>();
	private int heartbeats;
	private int proxyLogins;
	/** The last message id given in the server system (this and the quote stand-in's message centre). */
	private static int lastId;

	public PushServer(int proxyPort, String dataPath) {
		this.proxyPort = proxyPort;
		this.dataPath = dataPath;
	}

	public static void main(String[] args) throws IOException {
		PushServer server = new PushServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT,
				args.length > 1 ? args[1] : null);
		server.start();
		System.out.println("push proxy stand-in on 127.0.0.1:" + server.proxyPort + ", push server on 127.0.0.1:"
				+ server.pushPort());
	}

	public void start() throws IOException {
		load();
		InetAddress local = InetAddress.getByName("127.0.0.1");
		proxySocket = new ServerSocket(proxyPort, 50, local);
		pushSocket = new ServerSocket(0, 50, local);
		accept(proxySocket, true);
		accept(pushSocket, false);
		running = this;
	}

	public void stop() {
		if (running == this) {
			running = null;
		}
		close(proxySocket);
		close(pushSocket);
		synchronized (this) {
			for (Session s : sessions) {
				close(s.socket);
			}
			sessions.clear();
		}
	}

	public int pushPort() {
		return pushSocket.getLocalPort();
	}

	public synchronized int proxyLogins() {
		return proxyLogins;
	}

	public synchronized int heartbeats() {
		return heartbeats;
	}

	/** The imeis logged in now. */
	public synchronized List<String> logins() {
		List<String> list = new ArrayList<String>();
		for (Session s : sessions) {
			list.add(s.imei);
		}
		return list;
	}

	/** How many messages were raised by deliver. */
	public synchronized int raised() {
		int n = 0;
		for (String[] m : messages) {
			n += m.length > 6 ? 1 : 0;
		}
		return n;
	}

	public synchronized boolean acknowledged(String imei, String id) {
		Set<String> ids = acked.get(imei);
		return ids != null && ids.contains(id);
	}

	/**
	 * Raises a new message (info_type "1" = price alert) for one device (imei; null: every device) and sends it
	 * to its sessions logged in now; the others get it at their next login.
	 */
	public String deliver(String imei, String infoType, String title, String content, String typeName) {
		String[] m;
		synchronized (this) {
			m = new String[] { infoType, String.valueOf(nextId()), title, content,
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), typeName, imei };
			messages.add(m);
		}
		for (Session s : sessionsNow()) {
			if (forDevice(m, s.imei)) {
				s.sendMessage(m);
			}
		}
		return m[1];
	}

	/** A message id a data file holds: the ids given later are higher. */
	public static synchronized void taken(int id) {
		lastId = Math.max(lastId, id);
	}

	static synchronized int nextId() {
		return ++lastId;
	}

	/** The message with this id (info_type, info_id, title, content, create_time, info_type_name), or null. */
	public synchronized String[] message(String id) {
		for (String[] m : messages) {
			if (m[1].equals(id)) {
				return m;
			}
		}
		return null;
	}

	/** The messages of one type that this imei acknowledged (delivered), in id order. */
	public synchronized List<String[]> delivered(String imei, String infoType) {
		List<String[]> list = new ArrayList<String[]>();
		for (String[] m : messages) {
			if (m[0].equals(infoType) && acknowledged(imei, m[1])) {
				list.add(m);
			}
		}
		return list;
	}

	static boolean forDevice(String[] m, String imei) {
		return m.length < 7 || m[6] == null || m[6].equals(imei);
	}

	private synchronized List<Session> sessionsNow() {
		return new ArrayList<Session>(sessions);
	}

	private void load() throws IOException {
		InputStream in;
		if (dataPath != null) {
			in = new FileInputStream(dataPath);
		} else {
			in = PushServer.class.getResourceAsStream("push-data.txt");
			if (in == null) {
				in = new FileInputStream(DATA_FILE);
			}
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] m = line.split("\\|", -1);
				messages.add(m);
				taken(Integer.parseInt(m[1]));
			}
		} finally {
			reader.close();
		}
	}

	private void accept(final ServerSocket server, final boolean proxy) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (!server.isClosed()) {
					try {
						final Socket socket = server.accept();
						Thread worker = new Thread(new Runnable() {
							public void run() {
								if (proxy) {
									serveProxy(socket);
								} else {
									new Session(socket).run();
								}
							}
						}, "push-stub-conn");
						worker.setDaemon(true);
						worker.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, proxy ? "push-stub-proxy" : "push-stub-server");
		t.setDaemon(true);
		t.start();
	}

	private void serveProxy(Socket socket) {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			String[] frame = readFrame(in);
			if (frame != null && "1".equals(frame[0])) {
				synchronized (this) {
					proxyLogins++;
				}
				writeFrame(new DataOutputStream(socket.getOutputStream()), 2,
						json(new String[] { "ip", "port" }, new String[] { "127.0.0.1", String.valueOf(pushPort()) }));
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			close(socket);
		}
	}

	/** One connection to the push server. */
	final class Session {
		final Socket socket;
		DataOutputStream out;
		String imei;

		Session(Socket socket) {
			this.socket = socket;
		}

		void run() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				out = new DataOutputStream(socket.getOutputStream());
				String[] frame;
				while ((frame = readFrame(in)) != null) {
					int flags = Integer.parseInt(frame[0]);
					String body = frame[1];
					if (flags == 3) {
						imei = field(body, "imei");
						List<String[]> pending = new ArrayList<String[]>();
						synchronized (PushServer.this) {
							sessions.add(this);
							for (String[] m : messages) {
								if (!acknowledged(imei, m[1]) && forDevice(m, imei)) {
									pending.add(m);
								}
							}
						}
						send(4, json(new String[] { "result" }, new String[] { "0" }));
						for (String[] m : pending) {
							sendMessage(m);
						}
					} else if (flags == 6 && imei != null) {
						synchronized (PushServer.this) {
							Set<String> ids = acked.get(imei);
							if (ids == null) {
								ids = new HashSet<String>();
								acked.put(imei, ids);
							}
							ids.add(field(body, "id"));
						}
					} else if (flags == 7) {
						synchronized (PushServer.this) {
							heartbeats++;
						}
						send(8, json(new String[] { "result" }, new String[] { "0" }));
					}
				}
			} catch (IOException e) {
				// closed
			} finally {
				synchronized (PushServer.this) {
					sessions.remove(this);
				}
				close(socket);
			}
		}

		void sendMessage(String[] m) {
			try {
				send(5, json(FIELDS, m));
			} catch (IOException e) {
				close(socket);
			}
		}

		void send(int flags, String body) throws IOException {
			synchronized (this) {
				writeFrame(out, flags, body);
			}
		}
	}

	/** {flags, body} or null at the end of the stream. */
	static String[] readFrame(DataInputStream in) throws IOException {
		int length;
		try {
			length = in.readInt();
		} catch (IOException e) {
			return null;
		}
		int flags = in.readInt();
		for (int i = 0; i < 6; i++) {
			in.readInt();
		}
		byte[] body = new byte[Math.max(0, length - 32)];
		in.readFully(body);
		return new String[] { String.valueOf(flags), new String(body, StandardCharsets.UTF_8) };
	}

	static void writeFrame(DataOutputStream out, int flags, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(buf);
		d.writeInt(32 + bytes.length);
		d.writeInt(flags);
		for (int i = 0; i < 6; i++) {
			d.writeInt(0);
		}
		d.write(bytes);
		out.write(buf.toByteArray());
		out.flush();
	}

	static String json(String[] names, String[] values) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < names.length; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append('"').append(names[i]).append("\":\"");
			String v = values[i];
			for (int k = 0; k < v.length(); k++) {
				char c = v.charAt(k);
				if (c == '"' || c == '\\') {
					sb.append('\\').append(c);
				} else if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			sb.append('"');
		}
		return sb.append('}').toString();
	}

	/** The string value of "name" in a flat JSON object (the client's own bodies). */
	static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		return m.find() ? m.group(1).replace("\\\"", "\"").replace("\\\\", "\\") : "";
	}

	private static void close(java.io.Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (IOException e) {
			// ignore
		}
	}
}
