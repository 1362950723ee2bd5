/*
 * Stand-in for the commodity trade server that the trade screens (com.lorsaren.trade, driven by
 * com.brilaria.connect.MainCanvas/TradeConnection) talk to; the real one can't be had. Plain Java, TCP on
 * 127.0.0.1 (port 16003 by default).
 *
 * Wire format, as TradeConnection/PacketHeader write and read it (big-endian):
 *   header 32 bytes: short 0x2324, short function, int body length on the wire, int plain length,
 *   int serial, byte major (1 or 3 = scrambled), byte minor (1 = zlib-deflated), byte 0, byte 1,
 *   int thread_id, int session_no, int 0.
 *   request body: UTF-8 items each ended by 0x01: N+1, "1", "op_station", N names, ip_mac, N values;
 *   scrambled by subtracting "zscf129"[i % 7] from byte i (TextUtils2.unscrambleBytes), then deflated.
 *   reply: same header (function, serial, thread_id and session_no echoed, so the client's session check
 *   holds), body a table F, R, F names, R x F values, items ended by 0x01 ('\', 0x01 and '|' escaped by '\');
 *   scrambled and deflated the same way as the request was. error_no "0" = success, else error_info.
 *
 * State (from trade-data.txt beside this file, then from the requests): accounts with password, balance,
 * identity and status; products with contract unit, spread, lot limits, margin and fee ratios, and a price
 * that moves one tick a step along a triangle wave; per account holdings, orders (market orders fill at
 * once, limit orders wait for the price), deals, stops (closed when the price reaches them), margins, fees
 * and floating profit/loss computed from them. Functions: 100 200 201 202 203 204 301 302 501-508 512 601 602 999.
 *
 * Start: TradeServer s = new TradeServer(16003, null); s.start(); ... s.stop();  or  main([port [data file]]).
 */
package com.lorsaren.stub.trade;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.imageio.ImageIO;

public final class TradeServer {

	public static final int DEFAULT_PORT = 16003;
	public static final String DATA_FILE = "stubs/com/lorsaren/stub/trade/trade-data.txt";

	/** TextUtils2's scramble key (requests: byte - key; replies: the client adds it back). */
	private static final byte[] SCRAMBLE_KEY = "zscf129".getBytes(StandardCharsets.US_ASCII);
	/** com.welmefen.Crypto's key: passwords of 202 are Base64 of the bytes XOR this key. */
	private static final byte[] PASSWORD_KEY = "ZSCF129".getBytes(StandardCharsets.US_ASCII);

	static final String[] ACCOUNT_FIELDS = { "trade_name", "trade_id", "first_balance", "balance", "io_fund",
			"booking_income", "today_balance", "today_enable", "today_caution", "today_fee", "yesterday_delay",
			"froze_margin", "froze_fee", "zt_fund", "risk", "status", "last_caution", "mid_code", "other_id",
			"other_name" };
	static final String[] HOLD_FIELDS = { "hold_id", "stock_code", "entrust_bs", "open_amount", "hold_amount",
			"open_price", "close_price", "hold_price", "stop_loss", "stop_profit", "floating_profit", "margin",
			"entrust_time", "agent_id" };
	static final String[] ENTRUST_FIELDS = { "entrust_no", "stock_code", "entrust_bs", "entrust_amount",
			"entrust_price", "stop_loss", "stop_profit", "froze_margin", "froze_fee", "entrust_status", "order_type",
			"eo_flag", "hold_id", "valid_period", "agent_id", "entrust_time", "entrust_deal", "entrust_less" };
	static final String[] DEAL_FIELDS = { "deal_no", "stock_code", "entrust_bs", "business_amount",
			"business_price", "close_profitloss", "charge", "entrust_no", "hold_id", "eo_flag", "trade_type",
			"business_time" };
	static final String[] SUMMARY_FIELDS = { "stock_code", "entrust_bs", "hold_amount", "avg", "hold_avg",
			"hold_price", "close_price", "floating_profit", "margin" };
	static final String[] QUOTE_FIELDS = { "stock_code", "stock_name", "buy_price", "sell_price", "last_price",
			"up_price", "down_price", "quote_time" };
	static final String[] PRODUCT_FIELDS = { "stock_code", "stock_name", "status", "trade_unit", "price_minchange",
			"bail_type", "margin_ratio", "charge_con_type", "charge_ratio", "charge_tra_type", "delay_type",
			"delay_ratio", "max_entrust_amount", "min_entrust_amount", "max_hold_amount", "step_start", "step_end",
			"last_close", "stop_profit_pdd", "stop_loss_pdd", "open_buy_pdd", "open_sell_pdd", "buy_pdd", "sell_pdd",
			"max_pdd", "min_pdd", "default_pdd", "quote_rate", "stock_unit", "b_x_o_p", "b_l_p", "b_o_p", "b_s_l",
			"b_s_p", "s_x_o_p", "s_l_p", "s_o_p", "s_s_l", "s_s_p", "w_d_t_p", "w_d_s_l_p", "w_d_s_p_p" };

	static final class Product {
		String code, name, unit, minChange, unitName;
		int index, decimals, spread, minLots, maxLots, maxHold, amplitude, stopPdd, limitPdd;
		double tick, marginRatio, chargeRatio;
		long baseTicks, highTicks, lowTicks;
	}

	static final class Hold {
		int id, openAmount, amount;
		String code, bs, time;
		double openPrice, stopLoss, stopProfit;
	}

	static final class Entrust {
		int no, amount, holdId, eoFlag, status, orderType;
		String code, bs, time;
		double price, stopLoss, stopProfit, frozeMargin, frozeFee;
	}

	static final class Deal {
		int no, amount, entrustNo, holdId, eoFlag, tradeType;
		String code, bs, time;
		double price, profit, charge;
	}

	static final class Account {
		String account, password, name, identity, status;
		double firstBalance, balance, todayProfit, todayFee;
		final List<Hold> holds = new ArrayList<Hold>();
		final List<Entrust> entrusts = new ArrayList<Entrust>();
		final List<Deal> deals = new ArrayList<Deal>();
	}

	/** A reply table: F names, R rows. */
	static final class Table {
		final String[] names;
		final List<String[]> rows = new ArrayList<String[]>();

		Table(String... names) {
			this.names = names;
		}

		Table row(Object... values) {
			String[] r = new String[names.length];
			for (int i = 0; i < r.length; i++) {
				r[i] = i < values.length && values[i] != null ? String.valueOf(values[i]) : "";
			}
			rows.add(r);
			return this;
		}

		String encode() {
			StringBuilder sb = new StringBuilder();
			item(sb, String.valueOf(names.length));
			item(sb, String.valueOf(rows.size()));
			for (String n : names) {
				item(sb, n);
			}
			for (String[] r : rows) {
				for (String v : r) {
					item(sb, v);
				}
			}
			return sb.toString();
		}

		private static void item(StringBuilder sb, String value) {
			for (int i = 0; i < value.length(); i++) {
				char c = value.charAt(i);
				if (c == '\\' || c == '\u0001' || c == '|') {
					sb.append('\\');
				}
				sb.append(c);
			}
			sb.append('\u0001');
		}

		List<Map<String, String>> toMaps() {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (String[] r : rows) {
				Map<String, String> m = new LinkedHashMap<String, String>();
				for (int i = 0; i < names.length; i++) {
					m.put(names[i], r[i]);
				}
				list.add(m);
			}
			return list;
		}
	}

	private final int port;
	private final String dataPath;
	private ServerSocket serverSocket;
	private Timer ticker;
	private final List<Socket> sockets = new ArrayList<Socket>();

	private boolean captcha;
	private boolean silent;
	private long tickMillis;
	private String otherId = "", otherName = "";
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final List<Product> products = new ArrayList<Product>();
	private final Map<Integer, Account> sessions = new HashMap<Integer, Account>();
	private final Map<String, String> captchas = new HashMap<String, String>();
	private final Random random = new Random();
	private long step;
	private int nextSession = 1001;
	private int nextNo = 1;

	/** @param dataPath the data file, or null for trade-data.txt beside this class. */
	public TradeServer(int port, String dataPath) throws IOException {
		this.port = port;
		this.dataPath = dataPath;
		load();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		TradeServer server = new TradeServer(port, args.length > 1 ? args[1] : null);
		server.start();
		System.out.println("trade server stand-in on 127.0.0.1:" + port);
		Thread.currentThread().join(); // serves until the process is stopped
	}

	// ------------------------------------------------------------------ data

	private void load() throws IOException {
		InputStream in = null;
		if (dataPath != null) {
			in = new FileInputStream(dataPath);
		} else {
			in = TradeServer.class.getResourceAsStream("trade-data.txt");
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
				if ("setting".equals(f[0])) {
					setting(f[1], f[2]);
				} else if ("account".equals(f[0])) {
					Account a = new Account();
					a.account = f[1];
					a.password = f[2];
					a.firstBalance = Double.parseDouble(f[3]);
					a.balance = a.firstBalance;
					a.identity = f[4];
					a.status = f[5];
					a.name = f[6];
					accounts.put(a.account, a);
				} else if ("product".equals(f[0])) {
					Product p = new Product();
					p.index = products.size();
					p.code = f[1];
					p.name = f[2];
					p.unit = f[3];
					p.minChange = f[4];
					p.tick = Double.parseDouble(f[4]);
					p.decimals = Math.max(0, new BigDecimal(f[4]).stripTrailingZeros().scale());
					p.spread = Integer.parseInt(f[5]);
					p.minLots = Integer.parseInt(f[6]);
					p.maxLots = Integer.parseInt(f[7]);
					p.maxHold = Integer.parseInt(f[8]);
					p.marginRatio = Double.parseDouble(f[9]);
					p.chargeRatio = Double.parseDouble(f[10]);
					p.baseTicks = Math.round(Double.parseDouble(f[11]) / p.tick);
					p.amplitude = Integer.parseInt(f[12]);
					p.stopPdd = Integer.parseInt(f[13]);
					p.limitPdd = Integer.parseInt(f[14]);
					p.unitName = f.length > 15 ? f[15] : "";
					p.highTicks = p.lowTicks = bidTicks(p);
					products.add(p);
				}
			}
		} finally {
			reader.close();
		}
	}

	private void setting(String name, String value) {
		if ("captcha".equals(name)) {
			captcha = "1".equals(value);
		} else if ("tick_ms".equals(name)) {
			tickMillis = Long.parseLong(value);
		} else if ("other_id".equals(name)) {
			otherId = value;
		} else if ("other_name".equals(name)) {
			otherName = value;
		}
	}

	// ------------------------------------------------------------------ life cycle

	public synchronized void start() throws IOException {
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
		Thread acceptor = new Thread(new Runnable() {
			public void run() {
				acceptLoop(serverSocket);
			}
		}, "trade-stub-accept");
		acceptor.setDaemon(true);
		acceptor.start();
		if (tickMillis > 0) {
			ticker = new Timer("trade-stub-ticker", true);
			ticker.schedule(new TimerTask() {
				public void run() {
					step(1);
				}
			}, tickMillis, tickMillis);
		}
	}

	public synchronized void stop() {
		if (ticker != null) {
			ticker.cancel();
			ticker = null;
		}
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException e) {
			// closing anyway
		}
		dropConnections();
	}

	/** Closes every client connection (the server stays up): a dropped link as the app sees it. */
	public synchronized void dropConnections() {
		for (Socket s : sockets) {
			try {
				s.close();
			} catch (IOException e) {
				// closing anyway
			}
		}
		sockets.clear();
	}

	private void acceptLoop(ServerSocket ss) {
		while (!ss.isClosed()) {
			try {
				final Socket s = ss.accept();
				synchronized (this) {
					sockets.add(s);
				}
				Thread t = new Thread(new Runnable() {
					public void run() {
						serve(s);
					}
				}, "trade-stub-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			while (true) {
				short magic = in.readShort();
				if (magic != 0x2324) {
					break;
				}
				short function = in.readShort();
				int wireLength = in.readInt();
				int plainLength = in.readInt();
				int serial = in.readInt();
				byte major = in.readByte();
				byte minor = in.readByte();
				in.readByte();
				in.readByte();
				int threadId = in.readInt();
				int sessionNo = in.readInt();
				in.readInt();
				byte[] body = new byte[wireLength];
				in.readFully(body);
				boolean scrambled = major == 1 || major == 3;
				if (minor == 1) {
					body = inflate(body, plainLength);
				}
				if (scrambled) {
					body = addKey(body, 1);
				}
				String reply;
				Map<String, String> request = parseRequest(body);
				synchronized (this) {
					if (silent) {
						continue;
					}
					reply = handle(function, sessionNo, request);
				}
				if (Boolean.getBoolean("tradestub.log")) {
					System.out.println("[trade stand-in] " + function + " session " + sessionNo + " " + request + " -> "
							+ reply.replace('\u0001', '|'));
				}
				byte[] plain = reply.getBytes(StandardCharsets.UTF_8);
				byte[] wire = scrambled ? addKey(plain, -1) : plain;
				if (minor == 1) {
					wire = deflate(wire);
				}
				ByteArrayOutputStream frame = new ByteArrayOutputStream(32 + wire.length);
				DataOutputStream f = new DataOutputStream(frame);
				f.writeShort(0x2324);
				f.writeShort(function);
				f.writeInt(wire.length);
				f.writeInt(plain.length);
				f.writeInt(serial);
				f.writeByte(major);
				f.writeByte(minor);
				f.writeByte(0);
				f.writeByte(1);
				f.writeInt(threadId);
				f.writeInt(sessionNo);
				f.writeInt(0);
				f.write(wire);
				out.write(frame.toByteArray());
				out.flush();
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			try {
				s.close();
			} catch (IOException e) {
				// closing anyway
			}
			synchronized (this) {
				sockets.remove(s);
			}
		}
	}

	private static byte[] addKey(byte[] data, int sign) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] + sign * SCRAMBLE_KEY[i % SCRAMBLE_KEY.length]);
		}
		return out;
	}

	private static byte[] inflate(byte[] data, int length) throws IOException {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		byte[] out = new byte[length];
		try {
			int n = 0;
			while (n < length && !inflater.finished()) {
				int r = inflater.inflate(out, n, length - n);
				if (r == 0 && inflater.needsInput()) {
					break;
				}
				n += r;
			}
		} catch (DataFormatException e) {
			throw new IOException(e);
		} finally {
			inflater.end();
		}
		return out;
	}

	private static byte[] deflate(byte[] data) {
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		while (!deflater.finished()) {
			out.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		return out.toByteArray();
	}

	/** The request's one-row table as name -> value (op_station included). */
	static Map<String, String> parseRequest(byte[] body) {
		List<String> items = new ArrayList<String>();
		int start = 0;
		for (int i = 0; i < body.length; i++) {
			if (body[i] == 1) {
				items.add(new String(body, start, i - start, StandardCharsets.UTF_8));
				start = i + 1;
			}
		}
		Map<String, String> req = new HashMap<String, String>();
		if (items.size() < 2) {
			return req;
		}
		int n;
		try {
			n = Integer.parseInt(items.get(0).trim());
		} catch (NumberFormatException e) {
			return req;
		}
		for (int i = 0; i < n && 2 + n + i < items.size(); i++) {
			req.put(items.get(2 + i), items.get(2 + n + i));
		}
		return req;
	}

	// ------------------------------------------------------------------ prices

	/** One step of the price rule; fills the limit orders and stops the new prices reach. */
	public synchronized void step(int steps) {
		for (int i = 0; i < steps; i++) {
			step++;
			for (Product p : products) {
				long bid = bidTicks(p);
				p.highTicks = Math.max(p.highTicks, bid);
				p.lowTicks = Math.min(p.lowTicks, bid);
			}
			for (Account a : accounts.values()) {
				trigger(a);
			}
		}
	}

	private long bidTicks(Product p) {
		int amp = p.amplitude;
		if (amp <= 0) {
			return p.baseTicks;
		}
		long m = (step + 7L * p.index) % (4L * amp);
		long wave = m <= amp ? m : (m <= 3L * amp ? 2L * amp - m : m - 4L * amp);
		return p.baseTicks + wave;
	}

	/** sell price (bid): what a sale gets; closes longs. */
	double bid(Product p) {
		return round(bidTicks(p) * p.tick, p.decimals);
	}

	/** buy price (ask): what a purchase pays; closes shorts. */
	double ask(Product p) {
		return round((bidTicks(p) + p.spread) * p.tick, p.decimals);
	}

	private double closingPrice(Product p, String holdSide) {
		return "B".equals(holdSide) ? bid(p) : ask(p);
	}

	private static double round(double v, int decimals) {
		return new BigDecimal(v).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
	}

	private static String money(double v) {
		return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String price(Product p, double v) {
		return new BigDecimal(v).setScale(p.decimals, RoundingMode.HALF_UP).toPlainString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	private Product product(String code) {
		for (Product p : products) {
			if (p.code.equalsIgnoreCase(code == null ? "" : code.trim())) {
				return p;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ account numbers

	private double floating(Hold h) {
		Product p = product(h.code);
		double dir = "B".equals(h.bs) ? 1 : -1;
		return (closingPrice(p, h.bs) - h.openPrice) * h.amount * Double.parseDouble(p.unit) * dir;
	}

	private double margin(Hold h) {
		Product p = product(h.code);
		return h.openPrice * h.amount * Double.parseDouble(p.unit) * p.marginRatio;
	}

	private double floating(Account a) {
		double sum = 0;
		for (Hold h : a.holds) {
			sum += floating(h);
		}
		return sum;
	}

	private double margin(Account a) {
		double sum = 0;
		for (Hold h : a.holds) {
			sum += margin(h);
		}
		return sum;
	}

	private double frozen(Account a, boolean fee) {
		double sum = 0;
		for (Entrust e : a.entrusts) {
			if (e.status == 1) {
				sum += fee ? e.frozeFee : e.frozeMargin;
			}
		}
		return sum;
	}

	/** Money free for new orders (without the floating profit/loss, as 203's today_enable). */
	private double enable(Account a) {
		return a.balance - margin(a) - frozen(a, false) - frozen(a, true);
	}

	// ------------------------------------------------------------------ dispatch

	private String handle(int function, int sessionNo, Map<String, String> req) {
		try {
			switch (function) {
			case 100:
				return captchaReply();
			case 201:
				return login(req);
			default:
				break;
			}
			Account a = sessions.get(Integer.valueOf(sessionNo));
			String account = req.get("account");
			if (a == null || (account != null && !account.trim().equals(a.account))) {
				return error("-1", "会话已失效，请重新登录");
			}
			switch (function) {
			case 200:
				return ok("");
			case 202:
				return changePassword(a, req);
			case 999:
				sessions.remove(Integer.valueOf(sessionNo));
				return ok("");
			case 301:
				return order(a, req);
			case 302:
				return cancel(a, req);
			case 601:
				return setStops(a, req);
			case 602:
				return cancelStop(a, req);
			default:
				Table t = table(a, function, req);
				return t == null ? error("-1", "不支持的功能号" + function) : t.encode();
			}
		} catch (RuntimeException e) {
			return error("-1", "请求有误：" + e);
		}
	}

	/** The data table a query function answers for the account; null for functions that aren't queries. */
	private Table table(Account a, int function, Map<String, String> req) {
		String code = req.get("stock_code");
		switch (function) {
		case 203:
			return accountTable(a);
		case 506:
			return new Table("other_id", "other_name", "mid_code").row(otherId, otherName, "C" + a.account);
		case 204:
			return productTable(code);
		case 507:
		case 508:
			return quoteTable(code);
		case 512:
			return dealPoll(a, req);
		case 501:
		case 504:
			Table t = new Table(ENTRUST_FIELDS);
			for (Entrust e : a.entrusts) {
				if (function == 501 || e.status == 1) {
					Product p = product(e.code);
					t.row(e.no, e.code, e.bs, e.amount, price(p, e.price), stopText(p, e.stopLoss),
							stopText(p, e.stopProfit), money(e.frozeMargin), money(e.frozeFee), e.status, e.orderType,
							e.eoFlag, e.holdId == 0 ? "" : String.valueOf(e.holdId), "当日有效", "", e.time,
							e.status == 7 ? e.amount : 0, e.status == 7 ? 0 : e.amount);
				}
			}
			return t;
		case 502:
			Table d = new Table(DEAL_FIELDS);
			for (Deal x : a.deals) {
				Product p = product(x.code);
				d.row(x.no, x.code, x.bs, x.amount, price(p, x.price), money(x.profit), money(x.charge), x.entrustNo,
						x.holdId, x.eoFlag, x.tradeType, x.time);
			}
			return d;
		case 503:
			return summaryTable(a);
		case 505:
			Table h = new Table(HOLD_FIELDS);
			for (Hold x : a.holds) {
				Product p = product(x.code);
				h.row(x.id, x.code, x.bs, x.openAmount, x.amount, price(p, x.openPrice),
						price(p, closingPrice(p, x.bs)), price(p, x.openPrice), stopText(p, x.stopLoss),
						stopText(p, x.stopProfit), money(floating(x)), money(margin(x)), x.time, "");
			}
			return h;
		default:
			return null;
		}
	}

	private static String stopText(Product p, double v) {
		return v > 0 ? price(p, v) : "0";
	}

	private Table accountTable(Account a) {
		double floating = floating(a);
		double margin = margin(a);
		double risk = margin > 0 ? (a.balance + floating) / margin * 100 : 0;
		return new Table(ACCOUNT_FIELDS).row(a.name, a.account, money(a.firstBalance), money(a.balance), "0.00",
				money(floating), money(a.todayProfit), money(enable(a)), money(margin), money(a.todayFee), "0.00",
				money(frozen(a, false)), money(frozen(a, true)), "0.00", money(risk), a.status, money(margin),
				"C" + a.account, otherId, otherName);
	}

	private Table productTable(String code) {
		Table t = new Table(PRODUCT_FIELDS);
		for (Product p : products) {
			if (code == null || code.trim().length() == 0 || p.code.equalsIgnoreCase(code.trim())) {
				t.row(p.code, p.name, "1", p.unit, p.minChange, "1", String.valueOf(p.marginRatio), "1",
						String.valueOf(p.chargeRatio), "1", "1", "0", p.maxLots, p.minLots, p.maxHold, "0", "0",
						price(p, p.baseTicks * p.tick), p.stopPdd, p.stopPdd, p.limitPdd, p.limitPdd, 0, 0, 50, 0,
						p.spread, "1", p.unitName, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1);
			}
		}
		return t;
	}

	private Table quoteTable(String code) {
		Table t = new Table(QUOTE_FIELDS);
		String time = now();
		for (Product p : products) {
			if (code == null || code.trim().length() == 0 || p.code.equalsIgnoreCase(code.trim())) {
				t.row(p.code, p.name, price(p, ask(p)), price(p, bid(p)), price(p, bid(p)),
						price(p, p.highTicks * p.tick), price(p, p.lowTicks * p.tick), time);
			}
		}
		return t;
	}

	/** 512: the newest deal id; new_deal 1 when deals came after the id the client knows. */
	private Table dealPoll(Account a, Map<String, String> req) {
		int last = a.deals.isEmpty() ? 0 : a.deals.get(a.deals.size() - 1).no;
		int known = parseInt(req.get("last_id"));
		boolean first = "1".equals(trim(req.get("login_right_now")));
		String isNew = !first && last > known ? "1" : "0";
		return new Table("last_id", "new_deal", "deal_records").row(last, isNew, a.deals.size());
	}

	private Table summaryTable(Account a) {
		Table t = new Table(SUMMARY_FIELDS);
		Map<String, List<Hold>> groups = new LinkedHashMap<String, List<Hold>>();
		for (Hold h : a.holds) {
			String key = h.code + "|" + h.bs;
			if (!groups.containsKey(key)) {
				groups.put(key, new ArrayList<Hold>());
			}
			groups.get(key).add(h);
		}
		for (List<Hold> g : groups.values()) {
			Hold first = g.get(0);
			Product p = product(first.code);
			int amount = 0;
			double cost = 0, floating = 0, margin = 0;
			for (Hold h : g) {
				amount += h.amount;
				cost += h.openPrice * h.amount;
				floating += floating(h);
				margin += margin(h);
			}
			String avg = price(p, cost / amount);
			t.row(first.code, first.bs, amount, avg, avg, avg, price(p, closingPrice(p, first.bs)), money(floating),
					money(margin));
		}
		return t;
	}

	// ------------------------------------------------------------------ login

	private String captchaReply() {
		Table t = new Table("valid_code_exist", "valid_code", "valid_code_len", "valid_id");
		if (!captcha) {
			return t.row("0", "", "0", "").encode();
		}
		String code = String.valueOf(1000 + random.nextInt(9000));
		String id = "V" + (nextNo++);
		captchas.put(id, code);
		return t.row("1", captchaImage(code), code.length(), id).encode();
	}

	private String login(Map<String, String> req) {
		if (captcha) {
			String expected = captchas.remove(trim(req.get("valid_id")));
			if (expected == null || !expected.equals(trim(req.get("valid_code")))) {
				return error("-1", "验证码不正确，请重新输入");
			}
		}
		Account a = accounts.get(trim(req.get("account")));
		if (a == null || !a.password.equals(req.get("password"))) {
			return error("-1", "您的客户号/密码不正确");
		}
		int no = nextSession++;
		sessions.put(Integer.valueOf(no), a);
		String module = "M" + no;
		return new Table("error_no", "error_info", "session_no", "identity", "change_password", "user_session_id",
				"module_id", "user_session_info", "thread_id", "account", "quote_flag", "market_type")
				.row("0", "", no, a.identity, "0", no, module, module, 1 + no % 50, a.account, "0", "0").encode();
	}

	private String changePassword(Account a, Map<String, String> req) {
		String old = decryptPassword(req.get("password"));
		String fresh = decryptPassword(req.get("new_password"));
		if (!a.password.equals(old)) {
			return error("-1", "原口令不正确!");
		}
		if (fresh.trim().length() == 0) {
			return error("-2", "新密码不能为空");
		}
		a.password = fresh;
		return ok("密码修改成功");
	}

	private static String decryptPassword(String s) {
		byte[] data = Base64.getMimeDecoder().decode(s == null ? "" : s.trim());
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (data[i] ^ PASSWORD_KEY[i % PASSWORD_KEY.length]);
		}
		return new String(data, StandardCharsets.UTF_8);
	}

	// ------------------------------------------------------------------ orders

	private String order(Account a, Map<String, String> req) {
		Product p = product(req.get("stock_code"));
		if (p == null) {
			return error("-1", "商品不存在");
		}
		if (!"0".equals(a.status)) {
			return error("-1", "您当前为非正常状态，不能进行业务操作！");
		}
		int lots = parseInt(req.get("entrust_amount"));
		String bs = trim(req.get("entrust_bs"));
		if (!"B".equals(bs) && !"S".equals(bs)) {
			return error("-1", "买卖方向不正确");
		}
		boolean limit = "1".equals(trim(req.get("entrust_type")));
		int eoFlag = parseInt(req.get("eo_flag"));
		double requested = parseDouble(req.get("entrust_price"));
		int dotDiff = parseInt(req.get("dot_diff"));
		double market = "B".equals(bs) ? ask(p) : bid(p);
		if (limit && requested <= 0 && parseDouble(req.get("close_price")) <= 0) {
			return error("-1", "委托价格无效");
		}
		if (!limit && dotDiff > 0 && Math.abs(requested - market) > dotDiff * p.tick + p.tick / 2) {
			return error("-1", "价格已变动，超出允许的点差，当前价" + price(p, market));
		}
		if (eoFlag == 0) {
			return open(a, p, bs, lots, limit, limit ? requested : market, parseDouble(req.get("stop_loss")),
					parseDouble(req.get("stop_profit")));
		}
		double limitPrice = parseDouble(req.get("close_price"));
		if (limitPrice <= 0) {
			limitPrice = requested;
		}
		return close(a, p, bs, lots, eoFlag, parseInt(req.get("hold_id")), limit, limit ? limitPrice : market);
	}

	private String open(Account a, Product p, String bs, int lots, boolean limit, double px, double stopLoss,
			double stopProfit) {
		if (lots < p.minLots || lots > p.maxLots) {
			return error("-1", "委托数量应在" + p.minLots + "手至" + p.maxLots + "手之间");
		}
		int held = 0;
		for (Hold h : a.holds) {
			if (h.code.equals(p.code)) {
				held += h.amount;
			}
		}
		if (held + lots > p.maxHold) {
			return error("-1", "超出最大持仓量" + p.maxHold + "手");
		}
		if (limit && ("B".equals(bs) ? px > ask(p) - p.limitPdd * p.tick + p.tick / 2
				: px < bid(p) + p.limitPdd * p.tick - p.tick / 2)) {
			return error("-1", "指价价格不符合条件，当前价" + price(p, "B".equals(bs) ? ask(p) : bid(p)));
		}
		String stops = checkStops(p, bs, px, stopLoss, stopProfit);
		if (stops != null) {
			return error("-1", stops);
		}
		double value = px * lots * Double.parseDouble(p.unit);
		double margin = value * p.marginRatio;
		double fee = value * p.chargeRatio;
		if (margin + fee > enable(a) + floating(a)) {
			return error("-1", "可用保证金不足");
		}
		Entrust e = newEntrust(a, p, bs, lots, px, 0, 0, limit);
		e.stopLoss = stopLoss > 0 ? stopLoss : 0;
		e.stopProfit = stopProfit > 0 ? stopProfit : 0;
		if (limit) {
			e.frozeMargin = margin;
			e.frozeFee = fee;
		} else {
			fillOpen(a, p, e, px, 1);
		}
		return okWithEntrust(e);
	}

	/** A stop-loss/stop-profit must lie stop_pdd ticks or more on its own side of the price it guards. */
	private static String checkStops(Product p, String side, double px, double stopLoss, double stopProfit) {
		double gap = p.stopPdd * p.tick - p.tick / 2;
		boolean lng = "B".equals(side);
		if (stopLoss > 0 && (lng ? stopLoss > px - gap : stopLoss < px + gap)) {
			return "止损价格不符合条件";
		}
		if (stopProfit > 0 && (lng ? stopProfit < px + gap : stopProfit > px - gap)) {
			return "止盈价格不符合条件";
		}
		return null;
	}

	private Entrust newEntrust(Account a, Product p, String bs, int lots, double px, int eoFlag, int holdId,
			boolean limit) {
		Entrust e = new Entrust();
		e.no = nextNo++;
		e.code = p.code;
		e.bs = bs;
		e.amount = lots;
		e.price = px;
		e.eoFlag = eoFlag;
		e.holdId = holdId;
		e.orderType = limit ? 2 : 1;
		e.status = 1;
		e.time = now();
		a.entrusts.add(e);
		return e;
	}

	private void fillOpen(Account a, Product p, Entrust e, double px, int tradeType) {
		Hold h = new Hold();
		h.id = nextNo++;
		h.code = p.code;
		h.bs = e.bs;
		h.openAmount = e.amount;
		h.amount = e.amount;
		h.openPrice = px;
		h.stopLoss = e.stopLoss;
		h.stopProfit = e.stopProfit;
		h.time = now();
		a.holds.add(h);
		double fee = px * e.amount * Double.parseDouble(p.unit) * p.chargeRatio;
		a.balance -= fee;
		a.todayFee += fee;
		e.status = 7;
		e.frozeMargin = 0;
		e.frozeFee = 0;
		e.holdId = h.id;
		addDeal(a, p, e.bs, e.amount, px, 0, fee, e.no, h.id, 0, tradeType);
	}

	private void addDeal(Account a, Product p, String bs, int lots, double px, double profit, double fee,
			int entrustNo, int holdId, int eoFlag, int tradeType) {
		Deal d = new Deal();
		d.no = nextNo++;
		d.code = p.code;
		d.bs = bs;
		d.amount = lots;
		d.price = px;
		d.profit = profit;
		d.charge = fee;
		d.entrustNo = entrustNo;
		d.holdId = holdId;
		d.eoFlag = eoFlag;
		d.tradeType = tradeType;
		d.time = now();
		a.deals.add(d);
	}

	/** The holdings a close order of direction bs takes from: the given hold, or the other side's, oldest first. */
	private List<Hold> closable(Account a, Product p, String bs, int eoFlag, int holdId) {
		List<Hold> list = new ArrayList<Hold>();
		for (Hold h : a.holds) {
			if (eoFlag == 2 ? h.id == holdId : (h.code.equals(p.code) && !h.bs.equals(bs))) {
				list.add(h);
			}
		}
		return list;
	}

	private String close(Account a, Product p, String bs, int lots, int eoFlag, int holdId, boolean limit,
			double px) {
		List<Hold> holds = closable(a, p, bs, eoFlag, holdId);
		if (holds.isEmpty()) {
			return error("-1", eoFlag == 2 ? "持仓单" + holdId + "不存在" : "没有可平的持仓");
		}
		int available = 0;
		for (Hold h : holds) {
			available += h.amount;
		}
		for (Entrust e : a.entrusts) {
			if (e.status == 1 && e.eoFlag != 0 && e.code.equals(p.code) && e.bs.equals(bs)) {
				available -= e.amount;
			}
		}
		if (lots <= 0 || lots > available) {
			return error("-1", "可平数量不足，可平" + Math.max(available, 0) + "手");
		}
		String side = holds.get(0).bs;
		if (limit && ("B".equals(side) ? px <= bid(p) : px >= ask(p))) {
			return error("-1", "指价价格不符合条件，当前价" + price(p, closingPrice(p, side)));
		}
		Entrust e = newEntrust(a, p, bs, lots, px, eoFlag, eoFlag == 2 ? holdId : 0, limit);
		if (!limit) {
			fillClose(a, p, e, px, 1);
		}
		return okWithEntrust(e);
	}

	private void fillClose(Account a, Product p, Entrust e, double px, int tradeType) {
		int left = e.amount;
		for (Hold h : closable(a, p, e.bs, e.eoFlag, e.holdId)) {
			if (left == 0) {
				break;
			}
			int n = Math.min(left, h.amount);
			closeHold(a, p, h, n, px, e.no, e.eoFlag, tradeType);
			left -= n;
		}
		e.status = 7;
	}

	private void closeHold(Account a, Product p, Hold h, int lots, double px, int entrustNo, int eoFlag,
			int tradeType) {
		double unit = Double.parseDouble(p.unit);
		double profit = (px - h.openPrice) * lots * unit * ("B".equals(h.bs) ? 1 : -1);
		double fee = px * lots * unit * p.chargeRatio;
		a.balance += profit - fee;
		a.todayProfit += profit;
		a.todayFee += fee;
		h.amount -= lots;
		if (h.amount == 0) {
			a.holds.remove(h);
		}
		addDeal(a, p, "B".equals(h.bs) ? "S" : "B", lots, px, profit, fee, entrustNo, h.id, eoFlag, tradeType);
	}

	/** After a price step: limit orders the price reached fill at their price, stops close at market. */
	private void trigger(Account a) {
		for (Entrust e : new ArrayList<Entrust>(a.entrusts)) {
			if (e.status != 1) {
				continue;
			}
			Product p = product(e.code);
			if (e.eoFlag == 0) {
				if ("B".equals(e.bs) ? ask(p) <= e.price : bid(p) >= e.price) {
					fillOpen(a, p, e, e.price, 6);
				}
			} else {
				boolean closesLong = "S".equals(e.bs);
				if (closesLong ? bid(p) >= e.price : ask(p) <= e.price) {
					fillClose(a, p, e, e.price, 6);
				}
			}
		}
		for (Hold h : new ArrayList<Hold>(a.holds)) {
			Product p = product(h.code);
			double px = closingPrice(p, h.bs);
			boolean lng = "B".equals(h.bs);
			boolean loss = h.stopLoss > 0 && (lng ? px <= h.stopLoss : px >= h.stopLoss);
			boolean profit = h.stopProfit > 0 && (lng ? px >= h.stopProfit : px <= h.stopProfit);
			if (loss || profit) {
				Entrust e = newEntrust(a, p, lng ? "S" : "B", h.amount, px, 2, h.id, false);
				fillClose(a, p, e, px, 7);
			}
		}
	}

	private String cancel(Account a, Map<String, String> req) {
		int no = parseInt(req.get("entrust_no"));
		for (Entrust e : a.entrusts) {
			if (e.no == no && e.status == 1) {
				e.status = 5;
				e.frozeMargin = 0;
				e.frozeFee = 0;
				return okWithEntrust(e);
			}
		}
		return error("-1", "委托单" + no + "不能撤单");
	}

	private Hold hold(Account a, String id) {
		int n = parseInt(id);
		for (Hold h : a.holds) {
			if (h.id == n) {
				return h;
			}
		}
		return null;
	}

	private String setStops(Account a, Map<String, String> req) {
		Hold h = hold(a, req.get("hold_id"));
		if (h == null) {
			return error("-1", "持仓单" + trim(req.get("hold_id")) + "不存在");
		}
		Product p = product(h.code);
		double stopLoss = parseDouble(req.get("stop_loss"));
		double stopProfit = parseDouble(req.get("stop_profit"));
		String stops = checkStops(p, h.bs, closingPrice(p, h.bs), stopLoss, stopProfit);
		if (stops != null) {
			return error("-1", stops);
		}
		h.stopLoss = stopLoss > 0 ? stopLoss : 0;
		h.stopProfit = stopProfit > 0 ? stopProfit : 0;
		return ok("设置成功");
	}

	private String cancelStop(Account a, Map<String, String> req) {
		Hold h = hold(a, req.get("hold_id"));
		if (h == null) {
			return error("-1", "持仓单" + trim(req.get("hold_id")) + "不存在");
		}
		if ("1".equals(trim(req.get("cancel_Profitloss_type")))) {
			h.stopLoss = 0;
		} else {
			h.stopProfit = 0;
		}
		return ok("撤销成功");
	}

	// ------------------------------------------------------------------ replies

	private static String ok(String info) {
		return new Table("error_no", "error_info").row("0", info).encode();
	}

	private static String okWithEntrust(Entrust e) {
		return new Table("error_no", "error_info", "entrust_no").row("0", "委托成功", e.no).encode();
	}

	private static String error(String no, String info) {
		return new Table("error_no", "error_info").row(no, info).encode();
	}

	private static String trim(String s) {
		return s == null ? "" : s.trim();
	}

	private static int parseInt(String s) {
		try {
			return (int) Double.parseDouble(trim(s));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static double parseDouble(String s) {
		try {
			return Double.parseDouble(trim(s));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The captcha as a PNG (Base64), digits drawn from a 3x5 pixel font. */
	private static String captchaImage(String code) {
		String[] font = { "111101101101111", "010110010010111", "111001111100111", "111001111001111",
				"101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111",
				"111101111001111" };
		int scale = 4;
		BufferedImage img = new BufferedImage((code.length() * 4 + 1) * scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				img.setRGB(x, y, 0xFFFFFF);
			}
		}
		for (int c = 0; c < code.length(); c++) {
			String glyph = font[code.charAt(c) - '0'];
			for (int i = 0; i < 15; i++) {
				if (glyph.charAt(i) == '1') {
					int x0 = (1 + c * 4 + i % 3) * scale;
					int y0 = (1 + i / 3) * scale;
					for (int dy = 0; dy < scale; dy++) {
						for (int dx = 0; dx < scale; dx++) {
							img.setRGB(x0 + dx, y0 + dy, 0x203080);
						}
					}
				}
			}
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return Base64.getEncoder().encodeToString(out.toByteArray());
		} catch (IOException e) {
			return "";
		}
	}

	// ------------------------------------------------------------------ for tests and the README

	/** The code of a captcha the server handed out (valid_id of the 100 reply). */
	public synchronized String captchaCode(String validId) {
		return captchas.get(validId);
	}

	/** Milliseconds between two price steps once started (0: prices move only by step()). */
	public synchronized void setTickMillis(long millis) {
		tickMillis = millis;
	}

	/** A silent server reads the requests and answers none (a hung server, as the app's NoResponseTask sees it). */
	public synchronized void setSilent(boolean silent) {
		this.silent = silent;
	}

	public synchronized boolean captchaRequired() {
		return captcha;
	}

	public synchronized void setCaptchaRequired(boolean required) {
		captcha = required;
	}

	/**
	 * The rows the server would answer for the account to a query function (203, 204, 501-508, 512 with no
	 * stock code): the stand-in's own state, to compare with what the screens show.
	 */
	public synchronized List<Map<String, String>> rows(String account, int function) {
		Table t = table(accounts.get(account), function, new HashMap<String, String>());
		return t == null ? new ArrayList<Map<String, String>>() : t.toMaps();
	}

	/** The account's current password (after 202). */
	public synchronized String password(String account) {
		return accounts.get(account).password;
	}

	/** Number of logged-in sessions. */
	public synchronized int sessionCount() {
		return sessions.size();
	}

	/** Forgets every session (as a server restart would), so the app's next requests are refused. */
	public synchronized void endSessions() {
		sessions.clear();
	}
}
