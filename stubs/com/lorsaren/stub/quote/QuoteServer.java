/*
 * Stand-in for the auth (licence) server and the quote server the app talks to (com.melvirex.session:
 * LoginTask for the auth server, KeepAliveConnection for the quote server); the real ones can't be had.
 * Plain Java, one TCP port on 127.0.0.1 (16001 by default) for both: a connection whose first byte is '#'
 * is an auth request (ServerHead), one whose first byte is 0x5E is a quote session (JQuoteClientHead frames).
 * The bytes are exactly those described at the top of com.melvirex.session.TradeSession.
 *
 * Auth: the login (ServerHead flags 1, XML type 0, attributes Na/Pa/...) is checked against the accounts of
 * quote-data.txt; a wrong name or password gets result 1 and a message. A known account gets result 0 (or 2
 * and a message when the app's version, Ver, is older than the oldest the release line serves), its user data,
 * the quote-server list (this stand-in), the trade-server list and the rights (markets of the data file), and
 * its licence: the stand-in plays a licence server that always refuses, so the remaining days are always
 * negative (the subscription has expired). The pre-connect (flags 5, XML type 6) gets result 0, the message and
 * the companies a user can register with (company lines of the data file).
 *
 * Quote session: answers each request frame with a frame of the same type echoing its id, built from the
 * data file and the request. Request types served: 1 LOGIN (trading-time regions of every market),
 * 52 BLOCK, 53 SORTED_BLOCK (quote lists of a market), 153 QUOTES (quotes of the symbols asked for),
 * 250 SUBSCRIBE (remembered, no reply; the stocks subscribed are pushed back as 250 frames of SpriteRecords when
 * their prices move: movePrice(), or step(), the rule of the market's moves, run by startMoving() in main(); each
 * move is also a trade of 1 lot, added to the stock's ticks and pushed as a 251 frame),
 * 152 TREND (one point a trading minute of today up to now, from the ticks), 151 TICKS (the latest ticks),
 * 150 KLINE and 156 MULTI_KLINE (bars built from the data file's daily bars + today's quote, or from the ticks),
 * 1100 SEARCH (prefix of code or name), 1200-1202 message centre and 1210-1213 price alerts (QuoteMessages),
 * 1000-1002 news and 1300 F10 company news (QuoteNews). To serve another type: add a case to answer()
 * and one method.
 *
 * Start: QuoteServer s = new QuoteServer(16001, null); s.start(); ... s.stop();  or  main([port [data file]]).
 */
package com.lorsaren.stub.quote;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class QuoteServer {

	public static final String DATA_FILE = "stubs/com/lorsaren/stub/quote/quote-data.txt";

	// quote request types (ClientPubHead.type)
	static final int LOGIN = 1;
	static final int BLOCK = 52;
	static final int SORTED_BLOCK = 53;
	static final int QUOTES = 153;
	static final int SUBSCRIBE = 250;
	static final int KLINE = 150;
	static final int TICKS = 151;
	static final int TREND = 152;
	static final int MULTI_KLINE = 156;
	static final int TICK_PUSH = 251;
	static final int SEARCH = 1100;

	/** One line of the data file split at '|'. */
	static final class Account {
		String user, password, name, company, expiry, renewUrl, content;
	}

	static final class Market {
		int id;
		String name;
		int level;
		int[][] sessions; // {start minute, end minute}
	}

	static final class Stock {
		int market;
		String code, name;
		int decimals, lot;
		BigDecimal settle, open, high, low, last;
		long volume, amount;
		long current; // the volume of its latest move (step()), 0 after a move without a trade (movePrice())
		BigDecimal base; // the data file's last price: step() moves it from there
	}

	final int port;
	private final String dataPath;
	final List accounts = new ArrayList();
	/** The companies a user can register with (pre-connect reply): {company, place}. */
	final List companies = new ArrayList();
	final List serverNames = new ArrayList();
	/** The latest release of the app: version, download url, oldest version still served. */
	public String[] release = { "", "", "" };
	/** The product notice of the auth reply (shown by About, and by the home page when 产品公告 is on). */
	String notice = "";
	final List tradeServers = new ArrayList(); // String[7]
	final Map markets = new LinkedHashMap(); // Integer -> Market
	final List stocks = new ArrayList();
	final List bars = new ArrayList(); // String[] of the data line
	final List ticks = new ArrayList(); // String[] of the data line
	/** The message centre and the price alerts (QuoteMessages). */
	final QuoteMessages messages = new QuoteMessages(this);
	/** The news categories, lists and articles (QuoteNews). */
	final QuoteNews news = new QuoteNews();

	private ServerSocket serverSocket;
	private Thread acceptThread;
	private final List sockets = Collections.synchronizedList(new ArrayList());
	/** The open quote sessions (pushes go to those subscribed to a stock). */
	private final List sessions = Collections.synchronizedList(new ArrayList());
	/** Steps taken by step(); the timer of startMoving(). */
	private int steps;
	private java.util.Timer mover;
	private int nextConnectionId = 1;
	/** The stand-in's time of day (frames' server time, the trend's minutes, ticks' dates); null = the real clock. */
	public Calendar clock;
	/** Requests answered, by kind: "auth-login", "auth-refused", "auth-preconnect", "quote-<type>". */
	private final Map counts = Collections.synchronizedMap(new LinkedHashMap());

	/** @param dataPath the data file, or null for quote-data.txt beside this class. */
	public QuoteServer(int port, String dataPath) throws IOException {
		this.port = port;
		this.dataPath = dataPath;
		load();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 16001;
		QuoteServer server = new QuoteServer(port, args.length > 1 ? args[1] : null);
		server.start();
		server.startMoving(3000L);
		System.out.println("quote/auth stand-in on 127.0.0.1:" + port);
		server.acceptThread.join();
	}

	public synchronized void start() throws IOException {
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		acceptThread = new Thread(new Runnable() {
			public void run() {
				accept();
			}
		}, "quote-stand-in");
		acceptThread.setDaemon(true);
		acceptThread.start();
	}

	public synchronized void stop() {
		if (mover != null) {
			mover.cancel();
			mover = null;
		}
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException e) {
			// closing
		}
		synchronized (sockets) {
			for (int i = 0; i < sockets.size(); i++) {
				try {
					((Socket) sockets.get(i)).close();
				} catch (IOException e) {
					// closing
				}
			}
			sockets.clear();
		}
	}

	/** Moves a stock's last price (as the market does); the alerts it reaches fire (QuoteMessages.checkAlerts). */
	public void movePrice(int market, String code, String last) {
		find(market, code).last = new BigDecimal(last);
		find(market, code).current = 0;
		messages.checkAlerts();
		push(find(market, code));
	}

	/**
	 * One move of the market, by a rule over the data: step n moves stock n % count (in data-file order) to its
	 * data-file price + WAVE[(n / count) % 4] price units (one unit = 10^-decimals), raises its volume by 1 (the
	 * move's volume, its records' current volume) and its amount by that trade, and pushes (250) the stock to the
	 * sessions subscribed to it.
	 */
	public synchronized void step() {
		Stock s = (Stock) stocks.get(steps % stocks.size());
		BigDecimal unit = BigDecimal.ONE.movePointLeft(s.decimals);
		s.last = s.base.add(unit.multiply(BigDecimal.valueOf(WAVE[(steps / stocks.size()) % WAVE.length])));
		s.high = s.high.max(s.last);
		s.low = s.low.min(s.last);
		s.current = 1;
		s.volume += s.current;
		s.amount += s.last.multiply(BigDecimal.valueOf(s.lot)).longValue();
		steps++;
		messages.checkAlerts();
		Calendar now = now();
		String[] trade = { "tick", String.valueOf(s.market), s.code,
				String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)), s.last.toPlainString(), "1" };
		synchronized (ticks) {
			ticks.add(trade);
		}
		push(s, trade);
	}

	static final int[] WAVE = { 1, 2, 1, 0 };

	/** step() every `millis` until stop() (the README's run; tests call step() themselves). */
	public synchronized void startMoving(long millis) {
		mover = new java.util.Timer("quote-stand-in-mover", true);
		mover.schedule(new java.util.TimerTask() {
			public void run() {
				step();
			}
		}, millis, millis);
	}

	/** Push 250: the stock's SpriteRecord to every session subscribed to it. */
	void push(Stock s) {
		push(s, null);
	}

	/** Push 250 and, for a trade (a tick of the data-file form), 251: SessionReply {Symbol, TickRecord}. */
	void push(Stock s, String[] trade) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] tick = null;
		try {
			writeRecord(new DataOutputStream(body), s);
			if (trade != null) {
				ByteArrayOutputStream t = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(t);
				writeSymbol(out, s);
				writeTick(out, s, trade, previousTick(s, trade));
				tick = t.toByteArray();
			}
		} catch (IOException e) {
			return;
		}
		Object[] open = sessions.toArray();
		for (int i = 0; i < open.length; i++) {
			Session session = (Session) open[i];
			if (session.subscribed.contains(s)) {
				try {
					synchronized (session.out) {
						writeFrame(session.out, SUBSCRIBE, 0, session.connectionId, body.toByteArray(), now());
						if (tick != null) {
							writeFrame(session.out, TICK_PUSH, 0, session.connectionId, tick, now());
						}
					}
					counted("push-250");
				} catch (IOException e) {
					// the app has gone: serve() closes it
				}
			}
		}
	}

	/** How many requests of this kind were answered ("auth-login", "auth-refused", "quote-52", ...). */
	public int count(String kind) {
		Integer n = (Integer) counts.get(kind);
		return n == null ? 0 : n.intValue();
	}

	/** Every kind answered so far with its count, e.g. {auth-login=1, quote-1=1, quote-52=2}. */
	public String counts() {
		synchronized (counts) {
			return counts.toString();
		}
	}

	private void counted(String kind) {
		synchronized (counts) {
			counts.put(kind, Integer.valueOf(count(kind) + 1));
		}
	}

	// ---- data ----

	private void load() throws IOException {
		InputStream in;
		if (dataPath != null) {
			in = new FileInputStream(dataPath);
		} else {
			in = QuoteServer.class.getResourceAsStream("quote-data.txt");
			if (in == null) {
				in = new FileInputStream(DATA_FILE);
			}
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\\|", -1);
				if (f[0].equals("company")) {
					companies.add(new String[] { f[1], f[2] });
				} else if (f[0].equals("account")) {
					Account a = new Account();
					a.user = f[1];
					a.password = f[2];
					a.name = f[3];
					a.company = f[4];
					a.expiry = f[5];
					a.renewUrl = f[6];
					a.content = f[7];
					accounts.add(a);
				} else if (f[0].equals("release")) {
					release = new String[] { f[1], f[2], f[3] };
				} else if (f[0].equals("notice")) {
					notice = f[1];
				} else if (f[0].equals("server")) {
					serverNames.add(f[1]);
				} else if (f[0].equals("trade")) {
					tradeServers.add(new String[] { f[1], f[2], f[3], f[4], f[5], f[6], f[7] });
				} else if (f[0].equals("market")) {
					Market m = new Market();
					m.id = Integer.parseInt(f[1]);
					m.name = f[2];
					m.level = Integer.parseInt(f[3]);
					String[] parts = f[4].split(",");
					m.sessions = new int[parts.length][];
					for (int i = 0; i < parts.length; i++) {
						String[] se = parts[i].split("-");
						m.sessions[i] = new int[] { minute(se[0]), minute(se[1]) };
					}
					markets.put(Integer.valueOf(m.id), m);
				} else if (f[0].equals("stock")) {
					Stock s = new Stock();
					s.market = Integer.parseInt(f[1]);
					s.code = f[2];
					s.name = f[3];
					s.decimals = Integer.parseInt(f[4]);
					s.lot = Integer.parseInt(f[5]);
					s.settle = new BigDecimal(f[6]);
					s.open = new BigDecimal(f[7]);
					s.high = new BigDecimal(f[8]);
					s.low = new BigDecimal(f[9]);
					s.last = new BigDecimal(f[10]);
					s.base = s.last;
					s.volume = Long.parseLong(f[11]);
					s.amount = Long.parseLong(f[12]);
					stocks.add(s);
				} else if (f[0].equals("bar")) {
					bars.add(f);
				} else if (f[0].equals("tick")) {
					ticks.add(f);
				} else if (!news.load(f)) {
					messages.load(f);
				}
			}
		} finally {
			reader.close();
		}
	}

	static int minute(String hhmm) {
		String[] p = hhmm.split(":");
		return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
	}

	Stock find(int market, String code) {
		for (int i = 0; i < stocks.size(); i++) {
			Stock s = (Stock) stocks.get(i);
			if (s.market == market && s.code.equals(code)) {
				return s;
			}
		}
		return null;
	}

	List stocksOf(int market) {
		List list = new ArrayList();
		for (int i = 0; i < stocks.size(); i++) {
			Stock s = (Stock) stocks.get(i);
			if (s.market == market) {
				list.add(s);
			}
		}
		return list;
	}

	// ---- connections ----

	private void accept() {
		while (true) {
			final Socket socket;
			try {
				socket = serverSocket.accept();
			} catch (IOException e) {
				return; // stopped
			}
			sockets.add(socket);
			Thread t = new Thread(new Runnable() {
				public void run() {
					serve(socket);
				}
			}, "quote-stand-in-connection");
			t.setDaemon(true);
			t.start();
		}
	}

	private void serve(Socket socket) {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			int first = in.read();
			if (first == '#') {
				auth(in, out);
			} else if (first == 0x5E) {
				quoteSession(first, in, out);
			}
		} catch (java.io.EOFException e) {
			// the app closed the connection
		} catch (Exception e) {
			if (!socket.isClosed()) {
				e.printStackTrace(); // a request the stand-in could not read
			}
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// closed
			}
			sockets.remove(socket);
		}
	}

	// ---- auth server ----

	/** ServerHead (after its first byte) + XML body; one reply, then the app closes. */
	private void auth(DataInputStream in, DataOutputStream out) throws IOException {
		in.readByte(); // version 3
		int bodyLength = in.readInt();
		in.readInt(); // userId
		int flags = in.readShort();
		in.readInt();
		in.readByte(); // status
		in.readByte();
		in.readInt();
		byte[] body = new byte[bodyLength];
		in.readFully(body);
		String xml = new String(body, StandardCharsets.UTF_8);
		Map attributes = new LinkedHashMap();
		Matcher m = Pattern.compile("(\\w+)='([^']*)'").matcher(xml.substring(Math.max(0, xml.indexOf("<ROOT"))));
		while (m.find()) {
			attributes.put(m.group(1), unescape(m.group(2)));
		}
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		DataOutputStream r = new DataOutputStream(reply);
		if (flags == 5) {
			counted("auth-preconnect");
			r.writeByte(0);
			r.writeUTF("");
			r.writeShort(companies.size());
			for (int i = 0; i < companies.size(); i++) {
				String[] c = (String[]) companies.get(i);
				r.writeUTF(c[0]);
				r.writeUTF(c[1]);
			}
		} else {
			authLogin(attributes, r);
		}
		writeServerHead(out, reply.size(), flags);
		out.write(reply.toByteArray());
		out.flush();
	}

	private void authLogin(Map attributes, DataOutputStream r) throws IOException {
		String user = (String) attributes.get("Na");
		String password = (String) attributes.get("Pa");
		Account account = null;
		for (int i = 0; i < accounts.size(); i++) {
			Account a = (Account) accounts.get(i);
			if (a.user.equals(user) && a.password.equals(password)) {
				account = a;
			}
		}
		if (account == null) {
			counted("auth-refused");
			r.writeByte(1);
			r.writeUTF("用户名或密码错误");
			return;
		}
		counted("auth-login");
		boolean retired = older((String) attributes.get("Ver"), release[2]);
		r.writeByte(retired ? 2 : 0); // 2: this version is no longer served, the app must update
		r.writeUTF(retired ? "您的版本已停用，请更新到 " + release[0] : "");
		r.writeUTF(account.name);
		r.writeUTF(account.company);
		r.writeUTF(account.expiry);
		r.writeUTF(String.valueOf(remainingDays(account.expiry)));
		r.writeByte(1); // remind now
		r.writeUTF(account.renewUrl);
		r.writeUTF(account.content);
		r.writeUTF(release[1]); // download url
		r.writeUTF(release[0]); // latest version
		r.writeUTF(release[1]); // the page the forced update opens
		r.writeUTF(notice);
		r.writeShort(serverNames.size());
		for (int i = 0; i < serverNames.size(); i++) {
			r.writeUTF((String) serverNames.get(i));
			r.writeUTF("127.0.0.1");
			r.writeUTF(String.valueOf(port));
		}
		r.writeShort(tradeServers.size());
		for (int i = 0; i < tradeServers.size(); i++) {
			String[] t = (String[]) tradeServers.get(i);
			for (int j = 0; j < t.length; j++) {
				r.writeUTF(t[j]);
			}
		}
		writeRights(r);
	}

	/** Dotted versions: a before b ("1.0.9" before "1.1"). */
	static boolean older(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p < q;
			}
		}
		return false;
	}

	/**
	 * Days left on the licence, from its expiry date and today. The stand-in plays a licence server that
	 * always refuses: it never reports a licence still running, so the result is negative.
	 */
	static int remainingDays(String expiry) {
		long days;
		try {
			Date end = new SimpleDateFormat("yyyyMMdd").parse(expiry);
			days = (end.getTime() - System.currentTimeMillis()) / 86400000L;
		} catch (ParseException e) {
			days = -1;
		}
		return (int) Math.min(days, -1);
	}

	/** UserRight: market codes (none), markets (MarketSmall: code, name, flag, type, category, level), news, rights. */
	private void writeRights(DataOutputStream r) throws IOException {
		r.writeInt(0);
		r.writeInt(markets.size());
		for (java.util.Iterator it = markets.values().iterator(); it.hasNext();) {
			Market m = (Market) it.next();
			// read back by SymbolRecordList.fillFrom: name = market id, flag = shown name
			r.writeUTF(String.valueOf(m.name.length()));
			r.writeUTF(String.valueOf(m.id));
			r.writeUTF(m.name);
			r.writeUTF("0");
			r.writeUTF("16");
			r.writeUTF(String.valueOf(m.level));
		}
		r.writeInt(0);
		r.writeInt(0);
		r.writeInt(0);
	}

	/** The reply's ServerHead echoes the request's flags (1 login, 5 pre-connect). */
	private static void writeServerHead(DataOutputStream out, int bodyLength, int flags) throws IOException {
		out.writeByte('#');
		out.writeByte(3);
		out.writeInt(bodyLength);
		out.writeInt(0);
		out.writeShort(flags);
		out.writeInt(0);
		out.writeByte(0);
		out.writeByte(0);
		out.writeInt(0);
	}

	private static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&apos;", "'").replace("&quot;", "\"")
				.replace("&amp;", "&");
	}

	// ---- quote server ----

	/** A request frame: its head fields and body. */
	static final class Frame {
		int type, id, connectionId;
		byte[] body;
	}

	/** The state of one quote connection. */
	final class Session {
		int connectionId;
		String user = "";
		List subscribed = new ArrayList(); // Stock
		DataOutputStream out;
	}

	private void quoteSession(int first, DataInputStream in, DataOutputStream out) throws IOException {
		Session session = new Session();
		session.out = out;
		sessions.add(session);
		try {
			quoteFrames(session, first, in, out);
		} finally {
			sessions.remove(session);
		}
	}

	private void quoteFrames(Session session, int first, DataInputStream in, DataOutputStream out) throws IOException {
		while (true) {
			Frame f = readFrame(first, in);
			first = -1;
			counted("quote-" + f.type);
			byte[] reply = answer(session, f, new DataInputStream(new java.io.ByteArrayInputStream(f.body)));
			if (reply != null) {
				synchronized (out) {
					writeFrame(out, f.type, f.id, session.connectionId, reply, now());
				}
			}
		}
	}

	/** Answers one request; null = no reply. Add a case and a method for each new request type. */
	byte[] answer(Session session, Frame f, DataInputStream body) throws IOException {
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		DataOutputStream r = new DataOutputStream(reply);
		switch (f.type) {
		case LOGIN:
			login(session, body, r);
			break;
		case BLOCK:
			block(body, r);
			break;
		case SORTED_BLOCK:
			sortedBlock(body, r);
			break;
		case QUOTES:
			quotes(body, r);
			break;
		case SUBSCRIBE:
			subscribe(session, body);
			return null;
		case TREND:
			trend(body, r);
			break;
		case TICKS:
			ticks(body, r);
			break;
		case KLINE:
			kline(body, r);
			break;
		case MULTI_KLINE:
			multiKline(body, r);
			break;
		case SEARCH:
			search(body, r);
			break;
		case QuoteMessages.MESSAGES:
			messages.page(session.user, body, r);
			break;
		case QuoteMessages.MESSAGE_TYPES:
			messages.types(r);
			break;
		case QuoteMessages.MESSAGE_DETAIL:
			messages.detail(body, r);
			break;
		case QuoteMessages.WARNINGS:
			messages.warnings(session.user, body, r);
			break;
		case QuoteMessages.ADD_WARNING:
		case QuoteMessages.MODIFY_WARNING:
			messages.save(session.user, f.type == QuoteMessages.MODIFY_WARNING, body, r);
			break;
		case QuoteMessages.DELETE_WARNINGS:
			messages.delete(session.user, body, r);
			break;
		case QuoteNews.NEWS_CATEGORIES:
		case QuoteNews.NEWS_LIST:
		case QuoteNews.NEWS_ARTICLE:
			f.type = news.answer(f.type, body, r); // the reply's type: 1001, or 1150 for an unknown id
			break;
		case QuoteNews.F10:
			news.f10(body, r, stocks);
			break;
		default:
			return null;
		}
		return reply.toByteArray();
	}

	private static Frame readFrame(int first, DataInputStream in) throws IOException {
		if (first < 0) {
			in.readByte(); // 0x5E
		}
		in.readByte(); // compressFlag
		in.readByte(); // version
		int length = in.readInt() - 15;
		in.readInt(); // originalLen
		Frame f = new Frame();
		f.type = in.readShort();
		f.id = in.readInt();
		in.readByte(); // encode
		f.connectionId = in.readInt();
		in.readInt(); // serverTime
		f.body = new byte[length];
		in.readFully(f.body);
		return f;
	}

	static void writeFrame(DataOutputStream out, int type, int id, int connectionId, byte[] body, Calendar now)
			throws IOException {
		out.writeByte(0x5E);
		out.writeByte(0); // not compressed
		out.writeByte(3);
		out.writeInt(15 + body.length);
		out.writeInt(15 + body.length);
		out.writeShort(type);
		out.writeInt(id);
		out.writeByte(0);
		out.writeInt(connectionId);
		out.writeInt(dosDateTime(now));
		out.write(body);
		out.flush();
	}

	static int dosDateTime(Calendar c) {
		return (c.get(Calendar.YEAR) - 1980) << 26 | (c.get(Calendar.MONTH) + 1) << 22
				| c.get(Calendar.DAY_OF_MONTH) << 17 | c.get(Calendar.HOUR_OF_DAY) << 12 | c.get(Calendar.MINUTE) << 6;
	}

	/** LOGIN: UTF user, UTF session key -> the trading-time region (StockInfo) of every market, no symbol tables. */
	private void login(Session session, DataInputStream body, DataOutputStream r) throws IOException {
		session.user = body.readUTF();
		messages.keys.put(session.user, body.readUTF());
		synchronized (this) {
			session.connectionId = nextConnectionId++;
		}
		r.writeShort(markets.size());
		for (java.util.Iterator it = markets.values().iterator(); it.hasNext();) {
			Market m = (Market) it.next();
			r.writeShort(0); // type
			r.writeByte(0); // flag
			r.writeShort(0); // sequence
			r.writeShort(m.id); // count = market id
			r.writeByte(m.level);
			r.writeByte(0); // status
			r.writeInt(m.sessions[0][0] * 60); // the trading day starts with its first session
			r.writeShort(0); // tag
			for (int i = 3; i >= 0; i--) { // the last 4 trading days: the 4 days up to today
				Calendar day = now();
				day.add(Calendar.DAY_OF_MONTH, -i);
				r.writeInt(dosDateTime(day) & ~0x1FFFF);
			}
			r.writeByte(m.sessions.length);
			for (int i = 0; i < m.sessions.length; i++) {
				r.writeShort(m.sessions[i][0]);
				r.writeShort(m.sessions[i][1]);
			}
		}
		r.writeByte(0);
	}

	/** BLOCK: short market, byte block, int start, int count -> ReadRecord 9 B + SpriteRecords. */
	private void block(DataInputStream body, DataOutputStream r) throws IOException {
		int market = body.readShort();
		int block = body.readByte();
		int start = body.readInt();
		int count = body.readInt();
		writeList(r, market, block, stocksOf(market), start, count);
	}

	/** SORTED_BLOCK: byte block, short market, byte column, byte order, int start, int count, byte all. */
	private void sortedBlock(DataInputStream body, DataOutputStream r) throws IOException {
		int block = body.readByte();
		int market = body.readShort();
		final int column = body.readByte();
		final int order = body.readByte();
		int start = body.readInt();
		int count = body.readInt();
		List list = stocksOf(market);
		Collections.sort(list, new Comparator() {
			public int compare(Object a, Object b) {
				int c = sortValue((Stock) a, column).compareTo(sortValue((Stock) b, column));
				return order == 0 ? -c : c;
			}
		});
		writeList(r, market, block, list, start, count);
	}

	/**
	 * The value a list is sorted by, column as the app sends it (PriceTable.mapColumnId): 3 last price,
	 * 2 change, 8 volume, 13 amount, 9 open, 11 high, 12 low, else (1) the change % against the settlement.
	 */
	static BigDecimal sortValue(Stock s, int column) {
		switch (column) {
		case 3:
			return s.last;
		case 2:
			return s.last.subtract(s.settle);
		case 8:
			return BigDecimal.valueOf(s.volume);
		case 13:
			return BigDecimal.valueOf(s.amount);
		case 9:
			return s.open;
		case 11:
			return s.high;
		case 12:
			return s.low;
		default:
			return s.last.subtract(s.settle).divide(s.settle, 6, BigDecimal.ROUND_HALF_UP);
		}
	}

	private void writeList(DataOutputStream r, int market, int block, List list, int start, int count)
			throws IOException {
		int end = Math.min(list.size(), start + count);
		r.writeShort(market);
		r.writeByte(block);
		r.writeShort(start);
		r.writeShort(list.size());
		r.writeByte(0);
		r.writeByte(0);
		for (int i = start; i < end; i++) {
			writeRecord(r, (Stock) list.get(i));
		}
	}

	/** QUOTES: short n, n x Symbol -> the SpriteRecords of the symbols known, in the order asked. */
	private void quotes(DataInputStream body, DataOutputStream r) throws IOException {
		List list = readSymbols(body);
		for (int i = 0; i < list.size(); i++) {
			writeRecord(r, (Stock) list.get(i));
		}
	}

	/** SEARCH: UTF text -> the SpriteRecords whose code or name starts with it (none: an empty body). */
	private void search(DataInputStream body, DataOutputStream r) throws IOException {
		String text = body.readUTF().trim().toUpperCase();
		for (int i = 0; i < stocks.size(); i++) {
			Stock s = (Stock) stocks.get(i);
			if (s.code.toUpperCase().startsWith(text) || s.name.startsWith(text)) {
				writeRecord(r, s);
			}
		}
	}

	/** SUBSCRIBE: short n, n x Symbol; the pushes of this session are for these. */
	private void subscribe(Session session, DataInputStream body) throws IOException {
		session.subscribed = readSymbols(body);
	}

	/** short n + n x {short market, 16 bytes code}: the stocks of the data file among them. */
	List readSymbols(DataInputStream body) throws IOException {
		int n = body.readShort();
		List list = new ArrayList();
		for (int i = 0; i < n; i++) {
			int market = body.readShort();
			byte[] code = new byte[16];
			body.readFully(code);
			Stock s = find(market, new String(code, StandardCharsets.US_ASCII).trim());
			if (s != null) {
				list.add(s);
			}
		}
		return list;
	}

	// ---- charts: trend, ticks, K-line ----

	/** Symbol: short market + 16 bytes code. */
	Stock readSymbol(DataInputStream body) throws IOException {
		int market = body.readShort();
		byte[] code = new byte[16];
		body.readFully(code);
		return find(market, new String(code, StandardCharsets.US_ASCII).trim());
	}

	static void writeSymbol(DataOutputStream r, Stock s) throws IOException {
		r.writeShort(s.market);
		r.write(padded(s.code.getBytes(StandardCharsets.US_ASCII), 16));
	}

	/** PriceRecord 31 B: Symbol, open, previous settlement, int status, byte flags. */
	private static void writePriceHead(DataOutputStream r, Stock s) throws IOException {
		writeSymbol(r, s);
		r.writeInt(decimal(s.open));
		r.writeInt(decimal(s.settle));
		r.writeInt(0);
		r.writeByte(0);
	}

	/** The stock's ticks of the data file (and the trades of step()), oldest first. */
	List ticksOf(Stock s) {
		List list = new ArrayList();
		synchronized (ticks) {
			for (int i = 0; i < ticks.size(); i++) {
				String[] t = (String[]) ticks.get(i);
				if (Integer.parseInt(t[1]) == s.market && t[2].equals(s.code)) {
					list.add(t);
				}
			}
		}
		return list;
	}

	private String[] previousTick(Stock s, String[] tick) {
		List list = ticksOf(s);
		int i = list.indexOf(tick);
		return i > 0 ? (String[]) list.get(i - 1) : null;
	}

	Calendar now() {
		return clock != null ? (Calendar) clock.clone() : Calendar.getInstance();
	}

	/** DOS date-time of today at the minute of the day. */
	int today(int minute) {
		Calendar c = now();
		c.set(Calendar.HOUR_OF_DAY, minute / 60);
		c.set(Calendar.MINUTE, minute % 60);
		return dosDateTime(c);
	}

	/** TickRecord 19 B: time, minute, price, volume, amount, flags (2 up "+", 1 down "-", 0 level). */
	void writeTick(DataOutputStream r, Stock s, String[] t, String[] before) throws IOException {
		BigDecimal price = new BigDecimal(t[4]);
		long volume = Long.parseLong(t[5]);
		int c = before == null ? 0 : price.compareTo(new BigDecimal(before[4]));
		r.writeInt(today(minute(t[3])));
		r.writeShort(minute(t[3]));
		r.writeInt(decimal(price));
		r.writeInt(decimal(BigDecimal.valueOf(volume)));
		r.writeInt(decimal(price.multiply(BigDecimal.valueOf(volume * s.lot)).setScale(0, BigDecimal.ROUND_HALF_UP)));
		r.writeByte(c > 0 ? 2 : c < 0 ? 1 : 0);
	}

	/** TICKS: Symbol, int fromTime, short count -> PriceRecord + the latest `count` TickRecords, oldest first. */
	private void ticks(DataInputStream body, DataOutputStream r) throws IOException {
		Stock s = readSymbol(body);
		body.readInt();
		int count = body.readShort();
		if (s == null) {
			return;
		}
		writePriceHead(r, s);
		List list = ticksOf(s);
		for (int i = Math.max(0, list.size() - count); i < list.size(); i++) {
			writeTick(r, s, (String[]) list.get(i), i > 0 ? (String[]) list.get(i - 1) : null);
		}
	}

	/**
	 * TREND: Symbol, short fromMinute, short toMinute -> PriceRecord + one QuoteRecord 18 B {short minute, price,
	 * average price, volume, amount} for each trading minute of today from `from` to `to` that has begun: the
	 * price of the last tick up to that minute (before the first, the open), the minute's volume and amount.
	 */
	private void trend(DataInputStream body, DataOutputStream r) throws IOException {
		Stock s = readSymbol(body);
		int from = body.readShort();
		int to = body.readShort();
		if (s == null) {
			return;
		}
		writePriceHead(r, s);
		Calendar now = now();
		int nowMinute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		List list = ticksOf(s);
		int[][] sessions = ((Market) markets.get(Integer.valueOf(s.market))).sessions;
		BigDecimal price = s.open;
		BigDecimal amount = BigDecimal.ZERO;
		long volume = 0;
		int next = 0;
		for (int k = 0; k < sessions.length; k++) {
			for (int m = sessions[k][0]; m < sessions[k][1] && m <= nowMinute; m++) {
				long v = 0;
				BigDecimal a = BigDecimal.ZERO;
				while (next < list.size() && minute(((String[]) list.get(next))[3]) <= m) {
					String[] t = (String[]) list.get(next++);
					price = new BigDecimal(t[4]);
					v += Long.parseLong(t[5]);
					a = a.add(price.multiply(BigDecimal.valueOf(Long.parseLong(t[5]) * s.lot)));
				}
				volume += v;
				amount = amount.add(a);
				if (m < from || m > to) {
					continue;
				}
				BigDecimal average = volume == 0 ? price
						: amount.divide(BigDecimal.valueOf(volume * s.lot), s.decimals + 2, BigDecimal.ROUND_HALF_UP);
				r.writeShort(m);
				r.writeInt(decimal(price));
				r.writeInt(decimal(average));
				r.writeInt(decimal(BigDecimal.valueOf(v)));
				r.writeInt(decimal(a.setScale(0, BigDecimal.ROUND_HALF_UP)));
			}
		}
	}

	/** Minutes of a bar by the K-line period code (1 1m, 2 5m, 3 60m, 4 3m, 5 15m, 6 30m, 7 120m, 8 240m); 0 days. */
	static final int[] PERIOD_MINUTES = { 0, 1, 5, 60, 3, 15, 30, 120, 240 };

	/**
	 * The stock's bars, oldest first, each {date (DOS), open, high, low, close, volume, amount}: minutes > 0 groups
	 * its ticks of today into bars of that many minutes; else days: the data file's daily bars and today's from its
	 * quote, grouped by `days` days, or (days 0 = week, -1 = month) by calendar week or month.
	 */
	List barsOf(Stock s, int minutes, int days) {
		List single = new ArrayList();
		if (minutes > 0) {
			List list = ticksOf(s);
			for (int i = 0; i < list.size(); i++) {
				String[] t = (String[]) list.get(i);
				int m = minute(t[3]);
				single.add(new Object[] { Integer.valueOf(today(m - m % minutes)), new BigDecimal(t[4]), new BigDecimal(t[4]),
						new BigDecimal(t[4]), new BigDecimal(t[4]), Long.valueOf(t[5]),
						Long.valueOf(new BigDecimal(t[4]).multiply(BigDecimal.valueOf(Long.parseLong(t[5]) * s.lot)).longValue()) });
			}
		} else {
			for (int i = 0; i < bars.size(); i++) {
				String[] b = (String[]) bars.get(i);
				if (Integer.parseInt(b[1]) == s.market && b[2].equals(s.code)) {
					int d = Integer.parseInt(b[3]);
					single.add(new Object[] { Integer.valueOf((d / 10000 - 1980) << 26 | (d / 100 % 100) << 22 | (d % 100) << 17),
							new BigDecimal(b[4]), new BigDecimal(b[5]), new BigDecimal(b[6]), new BigDecimal(b[7]),
							Long.valueOf(b[8]), Long.valueOf(b[9]) });
				}
			}
			single.add(new Object[] { Integer.valueOf(today(0) & ~0x1FFFF), s.open, s.high, s.low, s.last,
					Long.valueOf(s.volume), Long.valueOf(s.amount) });
		}
		List grouped = new ArrayList();
		Object key = null;
		for (int i = 0; i < single.size(); i++) {
			Object[] b = (Object[]) single.get(i);
			int date = ((Integer) b[0]).intValue();
			Object k;
			if (minutes > 0) {
				k = b[0];
			} else if (days > 0) {
				k = Integer.valueOf(i / days);
			} else {
				Calendar c = Calendar.getInstance();
				c.clear();
				c.set((date >> 26 & 0x3F) + 1980, (date >> 22 & 0xF) - 1, date >> 17 & 0x1F);
				k = days == 0 ? c.get(Calendar.YEAR) * 100 + c.get(Calendar.WEEK_OF_YEAR)
						: c.get(Calendar.YEAR) * 100 + c.get(Calendar.MONTH);
				k = Integer.valueOf(((Integer) k).intValue());
			}
			if (!k.equals(key)) {
				grouped.add(b.clone());
				key = k;
				continue;
			}
			Object[] g = (Object[]) grouped.get(grouped.size() - 1);
			g[0] = minutes > 0 ? g[0] : b[0]; // a day bar group is dated by its last day
			g[2] = ((BigDecimal) g[2]).max((BigDecimal) b[2]);
			g[3] = ((BigDecimal) g[3]).min((BigDecimal) b[3]);
			g[4] = b[4];
			g[5] = Long.valueOf(((Long) g[5]).longValue() + ((Long) b[5]).longValue());
			g[6] = Long.valueOf(((Long) g[6]).longValue() + ((Long) b[6]).longValue());
		}
		return grouped;
	}

	/**
	 * Mode 1: the latest `count` bars; 2: the `count` bars before the bar dated `from` and that bar (none if none is
	 * older); 0: the bars from `from` on (to `to` when not 0).
	 */
	void writeBars(DataOutputStream r, List list, int mode, int from, int to, int count) throws IOException {
		int first = 0;
		int end = list.size();
		if (mode == 1) {
			first = Math.max(0, end - count);
		} else {
			int at = 0;
			while (at < list.size() && ((Integer) ((Object[]) list.get(at))[0]).intValue() < from) {
				at++;
			}
			if (mode == 2) {
				end = at == 0 ? 0 : Math.min(list.size(), at + 1);
				first = Math.max(0, at - count);
			} else {
				first = at;
				while (to != 0 && end > first && ((Integer) ((Object[]) list.get(end - 1))[0]).intValue() > to) {
					end--;
				}
			}
		}
		for (int i = first; i < end; i++) {
			Object[] b = (Object[]) list.get(i);
			r.writeInt(((Integer) b[0]).intValue());
			for (int j = 1; j <= 4; j++) {
				r.writeInt(decimal((BigDecimal) b[j]));
			}
			r.writeInt(decimal(BigDecimal.valueOf(((Long) b[5]).longValue())));
			r.writeInt(decimal(BigDecimal.valueOf(((Long) b[6]).longValue())));
		}
	}

	/** KLINE: Symbol, byte period, byte mode, int from, int to, int count -> BaseRecord 25 B + KLineRecords 28 B. */
	private void kline(DataInputStream body, DataOutputStream r) throws IOException {
		Stock s = readSymbol(body);
		int period = body.readByte();
		int mode = body.readByte();
		int from = body.readInt();
		int to = body.readInt();
		int count = body.readInt();
		if (s == null) {
			return;
		}
		writeSymbol(r, s);
		r.writeByte(period);
		r.writeByte(mode);
		r.writeInt(from);
		r.writeByte(0);
		writeBars(r, barsOf(s, period < PERIOD_MINUTES.length ? PERIOD_MINUTES[period] : 0,
				period == 11 ? 0 : period == 12 ? -1 : 1), mode, from, to, count);
	}

	/** MULTI_KLINE: Symbol, byte kind (1 minutes, 0 days), short n, byte mode, int from, int to, int count. */
	private void multiKline(DataInputStream body, DataOutputStream r) throws IOException {
		Stock s = readSymbol(body);
		int kind = body.readByte();
		int n = body.readShort();
		int mode = body.readByte();
		int from = body.readInt();
		int to = body.readInt();
		int count = body.readInt();
		if (s == null) {
			return;
		}
		List list = kind == 1 ? barsOf(s, n, 0) : barsOf(s, 0, n);
		writeSymbol(r, s);
		r.writeByte(kind);
		r.writeShort(n);
		r.writeByte(mode);
		r.writeInt(list.isEmpty() ? 0 : ((Integer) ((Object[]) list.get(0))[0]).intValue());
		r.writeByte(0);
		writeBars(r, list, mode, from, to, count);
	}

	/**
	 * SpriteRecord of a stock: header 40 B {short total, short 40, short dataEnd, short market, 16 B code,
	 * 4 presence masks}; data section: trade code (32 B), name (32 B UTF-16LE), decimals (byte), lot (int);
	 * extension: the quote's time (DOS date-time), then (DecimalCodec) last, open, high, low, average,
	 * previous settlement, previous close, amount, volume, the latest move's volume.
	 */
	void writeRecord(DataOutputStream r, Stock s) throws IOException {
		int[] masks = new int[4];
		masks[0] = 0x1 | 0x2 | 0x10 | 0x100 | 0x1000 | 0x2000 | 0x4000 | 0x8000 | 0x10000 | 0x40000 | 0x80000 | 0x100000
				| 0x200000 | 0x800000;
		masks[3] = 0x4000;
		int dataEnd = 40 + 32 + 32 + 1 + 4;
		int total = dataEnd + 11 * 4;
		r.writeShort(total);
		r.writeShort(40);
		r.writeShort(dataEnd);
		r.writeShort(s.market);
		r.write(padded(s.code.getBytes(StandardCharsets.US_ASCII), 16));
		for (int i = 0; i < 4; i++) {
			r.writeInt(masks[i]);
		}
		r.write(padded(s.code.getBytes(StandardCharsets.US_ASCII), 32));
		r.write(padded(s.name.getBytes(StandardCharsets.UTF_16LE), 32));
		r.writeByte(s.decimals);
		r.writeInt(s.lot);
		r.writeInt(dosDateTime(now()));
		BigDecimal average = s.volume == 0 ? s.last
				: BigDecimal.valueOf(s.amount).divide(BigDecimal.valueOf(s.volume * s.lot), s.decimals,
						BigDecimal.ROUND_HALF_UP);
		r.writeInt(decimal(s.last));
		r.writeInt(decimal(s.open));
		r.writeInt(decimal(s.high));
		r.writeInt(decimal(s.low));
		r.writeInt(decimal(average));
		r.writeInt(decimal(s.settle)); // previous settlement (floatG)
		r.writeInt(decimal(s.settle)); // previous close (floatH)
		r.writeInt(decimal(BigDecimal.valueOf(s.amount)));
		r.writeInt(decimal(BigDecimal.valueOf(s.volume)));
		r.writeInt(decimal(BigDecimal.valueOf(s.current))); // the current trade's volume (longC)
	}

	static byte[] padded(byte[] b, int length) {
		byte[] out = new byte[length];
		System.arraycopy(b, 0, out, 0, Math.min(length, b.length));
		return out;
	}

	/** DecimalCodec: value = mantissa (27 bits) x 10^(exponent - 6), bit 27 the sign. */
	static int decimal(BigDecimal value) {
		int sign = value.signum() < 0 ? 0x8000000 : 0;
		BigDecimal v = value.abs();
		int scale = Math.max(0, v.scale());
		BigDecimal mantissa = v.movePointRight(scale);
		while (mantissa.compareTo(BigDecimal.valueOf(0x7FFFFFF)) > 0 && scale > -9) {
			scale--;
			mantissa = v.movePointRight(scale).setScale(0, BigDecimal.ROUND_HALF_UP);
		}
		while (scale > 6) {
			scale--;
			mantissa = v.movePointRight(scale).setScale(0, BigDecimal.ROUND_HALF_UP);
		}
		return (6 - scale) << 28 | sign | mantissa.intValue();
	}
}
