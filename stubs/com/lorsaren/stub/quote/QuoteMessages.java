/*
 * Part of the quote-server stand-in (QuoteServer): the message centre and the price alerts the app asks the
 * quote server for (com.melvirex.session.TradeSession requestPage/loadCategories/loadDetail, queryWarns,
 * addStockWarning/modifyStockWarning, confirmWarnings); the real server can't be had. Bodies exactly as at
 * the top of TradeSession:
 *   1200 MESSAGES UTF typeId, UTF lastId, UTF page, UTF size -> UTF typeId, int total, short n,
 *        n x {UTF id, UTF title, UTF content, UTF time}, newest first, those older than lastId ("0": newest); also
 *        the messages of that type the push stand-in delivered to the user's device
 *   1201 MESSAGE_TYPES -> short n, n x {UTF typeId, UTF name}
 *   1202 MESSAGE_DETAIL UTF id -> UTF id, UTF title, UTF content (also of the messages the push stand-in delivered)
 *   1210 WARNINGS byte type (1 active, 2 history: fired or expired) -> short n, n x MarketQuote (id in market,
 *        market in category, code in key, upper in open, lower in high, valid days in status, name in
 *        description (UTF-16LE), latest price in change)
 *   1211 ADD_WARNING UTF code, UTF market, UTF upper, UTF lower, UTF days -> byte result (0 ok), UTF message
 *   1212 MODIFY_WARNING UTF id + the ADD_WARNING fields -> as 1211
 *   1213 DELETE_WARNINGS byte type, short n, n x int id -> as 1211 (type 2 clears the whole history)
 * State: categories and messages from quote-data.txt (msgtype|typeId|name, msg|typeId|id|title|content|time),
 * alerts per user (warn|user|id|market|code|upper|lower|days|created yyyyMMdd or -n days ago, then those added). An alert is
 * valid for its days from its creation; while valid it fires once when the stock's last price reaches its
 * upper or lower price (checkAlerts, after each change of alerts or prices): it moves to the history and a
 * price-alert message (info_type 1) goes through the push stand-in (PushServer.running) to the device whose
 * session key the user logged in with. Message ids are one sequence with the push stand-in's (PushServer.taken).
 */
package com.lorsaren.stub.quote;

import com.lorsaren.stub.push.PushServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class QuoteMessages {

	static final int MESSAGES = 1200;
	static final int MESSAGE_TYPES = 1201;
	static final int MESSAGE_DETAIL = 1202;
	static final int WARNINGS = 1210;
	static final int ADD_WARNING = 1211;
	static final int MODIFY_WARNING = 1212;
	static final int DELETE_WARNINGS = 1213;
	static final List<String> VALID_DAYS = Arrays.asList("1", "7", "15", "30", "100");
	static final long DAY = 24L * 60 * 60 * 1000;

	static final class Alert {
		int id, market, days;
		String user, code, upper, lower;
		long created;
		boolean fired;
	}

	private final QuoteServer server;
	final Map<String, String> categories = new LinkedHashMap<String, String>();
	final List<String[]> messages = new ArrayList<String[]>(); // typeId, id, title, content, time
	final List<Alert> alerts = new ArrayList<Alert>();
	/** user -> the session key (device id) of the user's last login: where the user's alerts are pushed. */
	final Map<String, String> keys = new HashMap<String, String>();
	private int nextAlertId = 1;

	QuoteMessages(QuoteServer server) {
		this.server = server;
	}

	/** A data-file line of this part. */
	void load(String[] f) {
		if (f[0].equals("msgtype")) {
			categories.put(f[1], f[2]);
		} else if (f[0].equals("msg")) {
			messages.add(new String[] { f[1], f[2], f[3], f[4], f[5] });
			PushServer.taken(Integer.parseInt(f[2]));
		} else if (f[0].equals("warn")) {
			Alert a = new Alert();
			a.user = f[1];
			a.id = Integer.parseInt(f[2]);
			a.market = Integer.parseInt(f[3]);
			a.code = f[4];
			a.upper = f[5];
			a.lower = f[6];
			a.days = Integer.parseInt(f[7]);
			try {
				a.created = f[8].startsWith("-") ? System.currentTimeMillis() + Long.parseLong(f[8]) * DAY
						: new SimpleDateFormat("yyyyMMdd").parse(f[8]).getTime();
			} catch (ParseException e) {
				throw new IllegalArgumentException(f[8]);
			}
			alerts.add(a);
			nextAlertId = Math.max(nextAlertId, a.id + 1);
		}
	}

	synchronized void page(String user, DataInputStream body, DataOutputStream r) throws IOException {
		String typeId = body.readUTF();
		String lastId = body.readUTF();
		body.readUTF(); // page
		int size = Integer.parseInt(body.readUTF());
		List<String[]> list = new ArrayList<String[]>();
		List<String[]> pushed = PushServer.running == null ? new ArrayList<String[]>()
				: PushServer.running.delivered(keys.get(user), typeId);
		for (int i = pushed.size() - 1; i >= 0; i--) { // ids later than the file's, newest last
			if (find(pushed.get(i)[1]) == null) {
				list.add(pushed.get(i));
			}
		}
		for (int i = messages.size() - 1; i >= 0; i--) { // newest last in the file
			String[] m = messages.get(i);
			if (m[0].equals(typeId)) {
				list.add(m);
			}
		}
		int start = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i)[1].equals(lastId)) {
				start = i + 1;
			}
		}
		int end = Math.min(list.size(), start + size);
		r.writeUTF(typeId);
		r.writeInt(list.size());
		r.writeShort(end - start);
		for (int i = start; i < end; i++) {
			String[] m = list.get(i);
			r.writeUTF(m[1]);
			r.writeUTF(m[2]);
			r.writeUTF(m[3]);
			r.writeUTF(m[4]);
		}
	}

	/** The data file's message with this id, or null (the push stand-in's data file repeats some). */
	String[] find(String id) {
		for (String[] m : messages) {
			if (m[1].equals(id)) {
				return m;
			}
		}
		return null;
	}

	synchronized void types(DataOutputStream r) throws IOException {
		r.writeShort(categories.size());
		for (Map.Entry<String, String> e : categories.entrySet()) {
			r.writeUTF(e.getKey());
			r.writeUTF(e.getValue());
		}
	}

	synchronized void detail(DataInputStream body, DataOutputStream r) throws IOException {
		String id = body.readUTF();
		String[] m = find(id);
		if (m != null) {
			r.writeUTF(id);
			r.writeUTF(m[2]);
			r.writeUTF(m[3]);
			return;
		}
		String[] pushed = PushServer.running == null ? null : PushServer.running.message(id);
		r.writeUTF(id);
		r.writeUTF(pushed == null ? "" : pushed[2]);
		r.writeUTF(pushed == null ? "该消息不存在" : pushed[3]);
	}

	boolean valid(Alert a, long now) {
		return now < a.created + a.days * DAY;
	}

	synchronized void warnings(String user, DataInputStream body, DataOutputStream r) throws IOException {
		boolean history = body.readByte() == 2;
		long now = System.currentTimeMillis();
		List<Alert> list = new ArrayList<Alert>();
		for (Alert a : alerts) {
			if (a.user.equals(user) && history == (a.fired || !valid(a, now))) {
				list.add(a);
			}
		}
		r.writeShort(list.size());
		for (Alert a : list) {
			QuoteServer.Stock s = server.find(a.market, a.code);
			r.writeShort(0);
			r.writeShort(a.id);
			r.writeShort(a.market);
			r.write(QuoteServer.padded(a.code.getBytes(StandardCharsets.US_ASCII), 16));
			r.writeInt(QuoteServer.decimal(price(a.upper)));
			r.writeInt(QuoteServer.decimal(price(a.lower)));
			for (int i = 0; i < 6; i++) {
				r.writeInt(QuoteServer.decimal(BigDecimal.ZERO));
			}
			r.writeShort(s == null ? 0 : s.lot);
			r.writeShort(s == null ? 0 : s.decimals);
			r.writeShort(0);
			r.writeInt(0);
			r.writeInt(0);
			r.writeByte(a.days);
			r.write(new byte[32]);
			r.write(QuoteServer.padded((s == null ? a.code : s.name).getBytes(StandardCharsets.UTF_16LE), 32));
			r.writeInt(QuoteServer.decimal(s == null ? BigDecimal.ZERO : s.last));
			r.writeInt(QuoteServer.decimal(BigDecimal.ZERO));
		}
	}

	static BigDecimal price(String p) {
		return p.length() == 0 ? BigDecimal.ZERO : new BigDecimal(p);
	}

	/** ADD_WARNING (modify false) or MODIFY_WARNING (modify true). */
	void save(String user, boolean modify, DataInputStream body, DataOutputStream r) throws IOException {
		String id = modify ? body.readUTF() : "";
		String code = body.readUTF().trim();
		String market = body.readUTF();
		String upper = body.readUTF().trim();
		String lower = body.readUTF().trim();
		String days = body.readUTF();
		String error = null;
		synchronized (this) {
			Alert a = null;
			int m = -1;
			try {
				m = Integer.parseInt(market);
				if (upper.length() > 0) {
					new BigDecimal(upper);
				}
				if (lower.length() > 0) {
					new BigDecimal(lower);
				}
			} catch (NumberFormatException e) {
				error = "预警价格格式不正确";
			}
			if (error == null && server.find(m, code) == null) {
				error = "没有该商品：" + code;
			} else if (error == null && upper.length() == 0 && lower.length() == 0) {
				error = "请至少设置一个预警条件";
			} else if (error == null && upper.length() > 0 && lower.length() > 0
					&& price(upper).compareTo(price(lower)) <= 0) {
				error = "价格上限必须大于价格下限";
			} else if (error == null && !VALID_DAYS.contains(days)) {
				error = "有效天数不正确";
			}
			if (error == null && modify) {
				for (Alert x : alerts) {
					if (String.valueOf(x.id).equals(id) && x.user.equals(user)) {
						a = x;
					}
				}
				if (a == null || a.fired || !valid(a, System.currentTimeMillis())) {
					error = "该预警已失效";
				}
			}
			if (error == null) {
				if (a == null) {
					a = new Alert();
					a.id = nextAlertId++;
					a.user = user;
					alerts.add(a);
				}
				a.market = m;
				a.code = code;
				a.upper = upper;
				a.lower = lower;
				a.days = Integer.parseInt(days);
				a.created = System.currentTimeMillis();
			}
		}
		r.writeByte(error == null ? 0 : 1);
		r.writeUTF(error == null ? "" : error);
		if (error == null) {
			checkAlerts();
		}
	}

	synchronized void delete(String user, DataInputStream body, DataOutputStream r) throws IOException {
		boolean history = body.readByte() == 2;
		int n = body.readShort();
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < n; i++) {
			ids.add(Integer.valueOf(body.readInt()));
		}
		long now = System.currentTimeMillis();
		int removed = 0;
		for (int i = alerts.size() - 1; i >= 0; i--) {
			Alert a = alerts.get(i);
			boolean old = a.fired || !valid(a, now);
			if (a.user.equals(user) && (history ? old : !old && ids.contains(Integer.valueOf(a.id)))) {
				alerts.remove(i);
				removed++;
			}
		}
		r.writeByte(removed > 0 ? 0 : 1);
		r.writeUTF(removed > 0 ? "" : "没有可删除的预警");
	}

	/** Fires every valid alert whose stock's last price has reached its upper or lower price. */
	void checkAlerts() {
		List<String[]> raised = new ArrayList<String[]>();
		synchronized (this) {
			long now = System.currentTimeMillis();
			for (Alert a : alerts) {
				QuoteServer.Stock s = server.find(a.market, a.code);
				if (a.fired || !valid(a, now) || s == null) {
					continue;
				}
				boolean up = a.upper.length() > 0 && s.last.compareTo(price(a.upper)) >= 0;
				boolean down = a.lower.length() > 0 && s.last.compareTo(price(a.lower)) <= 0;
				if (up || down) {
					a.fired = true;
					raised.add(new String[] { keys.get(a.user), s.name + "价格预警",
							s.name + "(" + s.code + ") 最新价 " + s.last.toPlainString() + (up ? " 已高于上限 " + a.upper
									: " 已低于下限 " + a.lower) });
				}
			}
		}
		PushServer push = PushServer.running;
		for (String[] m : raised) {
			if (push != null && m[0] != null) {
				push.deliver(m[0], "1", m[1], m[2], "价格预警");
			}
		}
	}
}
