package com.melvirex.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorsaren.bacai.Dimens;
import com.lorsaren.bacai.StatusNotifier;
import com.quadavex.ConnectionWorker;
import com.stock.protocol.DecimalCodec;
import com.stock.protocol.GlobalState;
import com.stock.protocol.JQuoteClientHead;
import com.stock.protocol.ScaleHelper;
import com.stock.protocol.ServerHead;
import com.stock.protocol.SpriteRecord;
import com.welmefen.AppConfig;
import com.welmefen.TextMeasurer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;

/**
 * TradeSession's framing and dispatch: reply frames built here (not by the stand-in) go through
 * handleResponse into the real parsers and out as StatusNotifier codes; the requests the session writes are
 * caught at its connection's worker and read back the way the quote stand-in reads them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TradeSessionTest {
	/**
	 * Arbitrary values that must come back. CONNECTION, given in every reply head, is echoed in
	 * each request the session sends.
	 */
	static final int MARKET = 7777, CONNECTION = 4242;

	TradeSession s;
	final List<Integer> codes = new ArrayList<Integer>();
	/**
	 * Synchronized so that sends and test reads do not race.
	 */
	final List<byte[]> sent = Collections.synchronizedList(new ArrayList<byte[]>());
	/**
	 * saved holds each field's value before the test. owners holds the object whose instance field
	 * it is, so tearDown can put it back.
	 */
	final Map<Field, Object> saved = new HashMap<Field, Object>();
	Object oldHandler;

	@Before
	public void setUp() throws Exception {
		// a session of its own: the connection of an earlier test, still closing, keeps to the session it had
		save(TradeSession.class);
		TradeSession.instance = null;
		s = TradeSession.getInstance();
		// Statics of the classes, and instance fields of the ScaleHelper singleton, are restored
		// after the test.
		for (Object o : new Object[] { AppConfig.class, GlobalState.class, ScaleHelper.getInstance(),
				KeepAliveConnection.class, TextMeasurer.class, Dimens.class }) {
			save(o);
		}
		oldHandler = ReflectionHelpers.getStaticField(StatusNotifier.class, "handler");
		// Codes arrive through the main looper, so they appear in `codes` only after idle().
		StatusNotifier.setHandler(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message m) {
				codes.add(m.arg1);
			}
		});
		s.init(Robolectric.buildActivity(Activity.class).create().get());
		if (s.priceTable == null) { // as the home page makes it, once measured
			TextMeasurer.sharedPaint = new Paint();
			TextMeasurer.sharedPaint.setTextSize(24);
			Dimens.screenWidth = 720;
			s.priceTable = new PriceTable(s);
		}
		// A stub worker with no socket. Sends are recorded and closing does nothing, so no test
		// touches the network.
		s.connection = new KeepAliveConnection(s);
		s.connection.worker = new ConnectionWorker(new String[] { "127.0.0.1" }, new String[] { "16001" }, 0,
				s.connection, false) {
			public String getHost() {
				return "127.0.0.1";
			}

			public boolean sendData(byte[] data) {
				sent.add(data);
				return true;
			}

			public void closeSocket() {
			}
		};
	}

	@After
	public void tearDown() throws Exception {
		// Stop the timers so they do not fire into later tests.
		s.pushTimer.stop();
		s.updateTimer.stop();
		for (Map.Entry<Field, Object> e : saved.entrySet()) {
			Field f = e.getKey();
			// Static fields are set with a null target, instance fields on the object they were
			// read from.
			f.set(Modifier.isStatic(f.getModifiers()) ? null : owners.get(f), e.getValue());
		}
		ReflectionHelpers.setStaticField(StatusNotifier.class, "handler", oldHandler);
	}

	@Test
	public void compressedQuoteListFillsPriceTableAndSubscribesItsRows() throws Exception {
		login();
		s.stockType = 0;
		s.mode = 0;
		assertTrue(s.requestBlock((short) MARKET, (byte) 2, 0, 20));
		// The request body echoes the arguments: market, block 2, start 0, count 20.
		assertArrayEquals(bytes((short) MARKET, (byte) 2, 0, 20), request(0, 52));
		// ReadRecord {market, block, start, total, 0, 0} + SpriteRecords
		byte[] body = bytes((short) MARKET, (byte) 2, (short) 0, (short) 2, (short) 0, record("ZZT01", 3512.5f),
				record("ZZT02", 12.25f));
		reply(53, body, false); // a reply of the other list type is stale: dropped
		assertFalse(codes.contains(881));

		reply(52, body, true);
		assertEquals(2, s.priceTable.rows.length);
		assertEquals("ZZT02", new String(s.priceTable.rows[1].helper.code).trim());
		assertEquals(12.25f, s.priceTable.rows[1].floatA, 0.001f);
		assertTrue(codes.toString(), codes.contains(885) && codes.contains(881));
		// the rows now get pushes
		assertArrayEquals(bytes((short) 2, symbol("ZZT01"), symbol("ZZT02")), request(1, 250));
	}

	@Test
	public void klineReplyLoadsBarsIntoKLineLoader() throws Exception {
		login();
		SpriteRecord rec = new SpriteRecord();
		rec.read(new DataInputStream(new ByteArrayInputStream(record("ZZT03", 20.5f))));
		s.setCurrentRecord(rec);
		assertTrue(s.loadData(5));
		// period 5, mode 1 (the latest `count`), from 0, to 0, count 240
		assertArrayEquals(bytes(symbol("ZZT03"), (byte) 5, (byte) 1, 0, 0, 240), request(0, 150));

		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// 18-byte symbol (2 + 16) + 1 + 1 + 4 + 1 = 25 bytes.
		b.write(bytes(symbol("ZZT03"), (byte) 5, (byte) 1, 0, (byte) 0)); // BaseRecord 25 B
		float[] closes = { 20.1f, 20.7f, 20.5f };
		for (int i = 0; i < closes.length; i++) { // KLineRecord 28 B: date, open, high, low, close, volume, amount
			// Only the field at bit 17 changes (7, 8, 9), so each bar gets its own date.
			b.write(bytes(46 << 26 | 12 << 22 | (7 + i) << 17, dec(20f), dec(21f), dec(19.5f), dec(closes[i]),
					dec(1000 + i), dec(20000 + i)));
		}
		reply(150, b.toByteArray(), false);
		assertTrue(codes.toString(), codes.contains(6) && codes.contains(89) && codes.contains(882));
		assertEquals(3, s.klineLoader.barCount);
		assertEquals(20.5, s.klineLoader.getKlineData().lastVol, 0.001); // the last bar's close
		// Subscription body: count 1, then that symbol.
		assertArrayEquals(bytes((short) 1, symbol("ZZT03")), request(1, 250));
	}

	@Test
	public void replyOfUnknownTypeIsIgnored() throws Exception {
		// Without a login: an unknown type yields no code and sends nothing.
		reply(4321, new byte[] { 1, 2, 3 }, false);
		assertEquals(Collections.emptyList(), codes);
		assertTrue(sent.isEmpty());
	}

	@Test
	public void expiredSubscriptionStopsAtTheReminderEvenWithoutRemind() throws Exception {
		// result, message, user, company, expiry, remainDays, remind 0 (the server asks for none), renewUrl,
		// content, downloadUrl, version, helpUrl, productKey, no quote/trade servers, UserRight empty
		byte[] body = bytes((byte) 0, "", "user", "firm", "20260101", "-2", (byte) 0, "http://127.0.0.1:16004/renew",
				"expired", "", "1.0", "", "", (short) 0, (short) 0, new byte[20]);
		AppConfig.loggedIn = true;
		ServerHead head = new ServerHead();
		head.flags = 1;
		head.sequence = body.length;
		// This reply goes straight to handleResponse with a ServerHead, not framed through
		// reply().
		s.handleResponse(body, head);
		idle();
		// Exactly these two codes, in this order.
		assertEquals("[87, 869]", codes.toString());
		assertEquals("-2", s.reminder.remainDays);
		assertFalse(AppConfig.loggedIn);
		assertTrue(sent.isEmpty());
	}

	// ---- frames ----

	/** LOGIN reply: the trading-time region (StockInfo) of MARKET, 09:00-11:30 and 13:30-15:00; code 36. */
	void login() throws Exception {
		// Session bounds are minutes after midnight: 540 = 9 x 60, 690 = 11:30, 810 = 13:30, 900 =
		// 15:00.
		reply(1, bytes((short) 1, (short) 0, (byte) 0, (short) 0, (short) MARKET, (byte) 1, (byte) 0, 225 * 60,
				(short) 0, new byte[16], (byte) 2, (short) 540, (short) 690, (short) 810, (short) 900, (byte) 0), false);
		assertTrue(codes.toString(), codes.contains(36));
		// Cleared so each test sees only its own codes and requests.
		codes.clear();
		sent.clear();
	}

	/** A reply frame as the quote server writes it, read as KeepAliveConnection.readPacket does. */
	void reply(int type, byte[] body, boolean compress) throws Exception {
		byte[] wire = body;
		if (compress) {
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			// zlib stream.
			DeflaterOutputStream d = new DeflaterOutputStream(z);
			d.write(body);
			d.close();
			wire = z.toByteArray();
		}
		// Both lengths count the 15 head bytes after them (2 + 4 + 1 + 4 + 4) plus the body. The
		// first uses the body as sent, the second the body before compression; for 3 plain bytes
		// both are 18.
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes((byte) 0x5E,
				(byte) (compress ? 1 : 0), (byte) 3, 15 + wire.length, 15 + body.length, (short) type, 0, (byte) 0,
				CONNECTION, 46 << 26 | 12 << 22 | 10 << 17 | 10 << 12, wire)));
		JQuoteClientHead head = new JQuoteClientHead();
		head.read(in);
		// head.read has consumed the 15 counted head bytes, so what is left is the body as sent.
		byte[] rest = new byte[head.clientHeadLen - 15];
		in.readFully(rest);
		s.handleResponse(rest, head);
		idle();
	}

	/** Body of request `index` sent, its head read as the stand-in's readFrame does. */
	byte[] request(int index, int type) throws Exception {
		// Fails with the count sent, rather than an index error, if the session sent fewer
		// requests.
		assertTrue("requests sent: " + sent.size(), sent.size() > index);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(sent.get(index)));
		assertEquals(0x5E, in.readByte());
		assertEquals(0, in.readByte()); // not compressed
		assertEquals(3, in.readByte());
		int length = in.readInt();
		assertEquals(length, in.readInt());
		assertEquals(type, in.readShort());
		assertEquals(0, in.readInt()); // id
		in.readByte();
		assertEquals(CONNECTION, in.readInt()); // from the LOGIN reply
		in.readInt();
		// What follows the 26-byte head is the body, and it must match length - 15.
		byte[] body = new byte[in.available()];
		in.readFully(body);
		assertEquals(length - 15, body.length);
		return body;
	}

	/** SpriteRecord: header 40 B, trade code 32 B, name 32 B, decimals; the last price (DecimalCodec). */
	static byte[] record(String code, float last) throws Exception {
		// Header 2 + 2 + 2 + 18 + 4 + 12 = 40 bytes, then code and name each padded to 32 bytes, 2
		// decimals, and the last price.
		return bytes((short) 109, (short) 40, (short) 105, symbol(code), 0x1 | 0x2 | 0x10 | 0x1000, new byte[12],
				pad(code, 32), pad(code, 32), (byte) 2, dec(last));
	}

	static byte[] symbol(String code) throws Exception {
		// 18 bytes: a market short and a 16-byte code.
		return bytes((short) MARKET, pad(code, 16));
	}

	static int dec(float v) {
		return (int) DecimalCodec.encode(v);
	}

	static byte[] pad(String s, int n) {
		// copyOf pads with zero bytes, or cuts down to n.
		return java.util.Arrays.copyOf(s.getBytes(), n);
	}

	/** Big-endian fields: Byte, Short, Integer, String (UTF), byte[] as is. */
	static byte[] bytes(Object... fields) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		for (Object f : fields) {
			if (f instanceof Byte) {
				out.writeByte((Byte) f);
			} else if (f instanceof Short) {
				out.writeShort((Short) f);
			} else if (f instanceof Integer) {
				out.writeInt((Integer) f);
			} else if (f instanceof String) {
				out.writeUTF((String) f);
			} else {
				out.write((byte[]) f);
			}
		}
		return b.toByteArray();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// ---- shared state kept as it was (TradeSession is a singleton) ----

	final Map<Field, Object> owners = new HashMap<Field, Object>();

	void save(Object o) throws Exception {
		Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass();
		for (Field f : c.getDeclaredFields()) {
			boolean st = Modifier.isStatic(f.getModifiers());
			// Final fields are skipped because they cannot be set back. Only statics are kept for
			// a Class, only instance fields for an object.
			if (Modifier.isFinal(f.getModifiers()) || st != (o instanceof Class)) {
				continue;
			}
			f.setAccessible(true);
			saved.put(f, f.get(st ? null : o));
			owners.put(f, o);
		}
	}
}
