package com.welmefen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.TypedValue;
import android.widget.TextView;

import com.stock.protocol.SpriteRecord;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Text, number and byte helpers shared by the quote, chart and trade code.
 */
public final class TextUtils2 {

	/**
	 * Divisors for the 万 (10^4) and 亿 (10^8) units, so 123456 is written as 12.35万.
	 */
	private static final double WAN = 10000.0D;
	private static final double YI = 100000000.0D;

	/** Key of the trade link's byte scramble (see scrambleBytes/unscrambleBytes). */
	private static final byte[] SCRAMBLE_KEY = { 0x7A, 0x73, 0x63, 0x66, 0x31, 0x32, 0x39 };

	private TextUtils2() {
	}

	// ---------------------------------------------------------------- parsing

	/** Parses a double; 0 when the text is empty or not a number. */
	public static double parseDoubleSafe(String s) {
		if (s == null) {
			return 0.0D;
		}
		try {
			// An empty or blank string throws NumberFormatException and reads as 0, as does any
			// non-numeric text.
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0.0D;
		}
	}

	/** Parses an int; 0 when the text is empty or not a number. */
	public static int parseIntSafe(String s) {
		if (s == null) {
			return 0;
		}
		try {
			// Integer.parseInt rejects surrounding spaces, hence the trim. Text outside the int
			// range also reads as 0.
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// ------------------------------------------------------------ formatting

	/** value with exactly the given number of decimals (half up). */
	public static String formatDecimalPlaces(double value, int decimals) {
		// BigDecimal cannot hold NaN or infinity, so both are shown as "0".
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return "0";
		}
		if (decimals < 0) {
			decimals = 0;
		}
		// Rounding the Double.toString text means 2.675 becomes 2.68 at two decimals, not 2.67
		// from the binary value just below it. toPlainString keeps exponent notation out of the
		// result.
		return new BigDecimal(Double.toString(value)).setScale(decimals, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** value with the given decimals, trailing zeros (and a trailing point) removed. */
	public static String formatTrimmedFloat(float value, int decimals) {
		// The float is widened to double first, so 0.1F carries its binary error
		// (0.10000000149...) until rounding removes it.
		return trimTrailingZeros(formatDecimalPlaces(value, decimals));
	}

	/** "12.500" -> "12.5", "3.00" -> "3"; text without a point is returned as is. */
	public static String trimTrailingZeros(String s) {
		if (s == null) {
			return "";
		}
		s = s.trim();
		// Text without a point keeps its zeros ("100" stays "100"). Exponent text is left alone,
		// because zeros before the E are not trailing decimals.
		if (s.indexOf('.') < 0 || s.indexOf('E') >= 0 || s.indexOf('e') >= 0) {
			return s;
		}
		int end = s.length();
		while (end > 0 && s.charAt(end - 1) == '0') {
			end--;
		}
		// "0.0" ends as "0", but ".0" ends as an empty string.
		if (end > 0 && s.charAt(end - 1) == '.') {
			end--;
		}
		return s.substring(0, end);
	}

	/** Number text rounded to the given decimals; "" stays "". */
	public static String formatStringDigits(String number, int decimals) {
		if (number == null || number.trim().equals("")) {
			return "";
		}
		return formatDecimalPlaces(parseDoubleSafe(number), decimals);
	}

	/** True when the number text has no more than three decimals. */
	public static boolean hasAtMostThreeDecimals(String s) {
		// Null counts as having no decimals.
		if (s == null) {
			return true;
		}
		int dot = s.indexOf('.');
		// Counts the characters after the first point: "1.2345" has 4 and fails, and text with no
		// point passes.
		return dot < 0 || s.length() - dot - 1 <= 3;
	}

	/**
	 * The sign of value against base ("+", "-" or " ") followed by |value| with the given decimals.
	 * Callers take the sign for the colour and drop it with substring(1).
	 */
	public static String formatSignedDelta(float value, float base, int decimals) {
		String sign;
		// Every comparison with NaN is false, so NaN gets the blank sign.
		if (value > base) {
			sign = "+";
		} else if (value < base) {
			sign = "-";
		} else {
			sign = " ";
		}
		return sign + formatDecimalPlaces(Math.abs(value), decimals);
	}

	/** The change of last against base: sign ("+", "-" or " ") and |last - base|. */
	public static String formatChange(float last, float base, int decimals) {
		// With base 0 the difference carries its own sign: last 10.5 and base 10 give "+0.50" at
		// two decimals.
		return formatSignedDelta(last - base, 0.0F, decimals);
	}

	/** Red text for "+...", green for "-...", white otherwise. */
	public static void applyChangeColor(TextView view, String text) {
		if (text != null && text.startsWith("+")) {
			view.setTextColor(ChartColors.riseColor);
		} else if (text != null && text.startsWith("-")) {
			view.setTextColor(ChartColors.fallColor);
		} else {
			view.setTextColor(Color.WHITE);
		}
	}

	/** |value| of 万 or more as x.xx万, of 亿 or more as x.xx亿, else with the given decimals. */
	private static String abbreviate(double value, int decimals) {
		double abs = Math.abs(value);
		// The larger unit is tested first, so 2e8 gives 2.00亿, not 20000.00万. abs makes negatives
		// abbreviate too: -15000 gives -1.50万.
		if (abs >= YI) {
			return formatDecimalPlaces(value / YI, 2) + "亿";
		}
		if (abs >= WAN) {
			return formatDecimalPlaces(value / WAN, 2) + "万";
		}
		return formatDecimalPlaces(value, decimals);
	}

	/**
	 * value divided by unit (when unit > 1), with the given decimals; when abbreviate is set,
	 * values of 万/亿 and more are written with those units.
	 */
	public static String formatLargeNumberScaled(double value, int decimals, boolean abbreviate, int unit) {
		// A unit of 1, 0 or a negative number leaves value undivided, so there is no division by
		// zero. Example: 123456789 with unit 100 and abbreviate set gives 123.46万.
		if (unit > 1) {
			value = value / unit;
		}
		return abbreviate ? abbreviate(value, decimals) : formatDecimalPlaces(value, decimals);
	}

	/** value / unit with 万/亿 units, no decimals below 万. */
	public static String formatLargeNumber(double value, int unit) {
		return formatLargeNumberScaled(value, 0, true, unit);
	}

	/** value with 万/亿 units, two decimals below 万. */
	public static String formatAbbreviated(float value) {
		return abbreviate(value, 2);
	}

	public static String padTwoDigits(int n) {
		// Only 0 to 9 are padded: 7 gives "07" and -5 stays "-5".
		return n < 10 && n >= 0 ? "0" + n : String.valueOf(n);
	}

	public static String padTwoDigitsLong(long n) {
		return n < 10L && n >= 0L ? "0" + n : String.valueOf(n);
	}

	/** "#name" -> "name". */
	public static String stripHashPrefix(String s) {
		if (s != null && s.startsWith("#")) {
			return s.substring(1);
		}
		return s;
	}

	/** "2013-05-06 12:30:00" -> "2013-05-06". */
	public static String toDateOnly(String dateTime) {
		if (dateTime == null) {
			return "";
		}
		int space = dateTime.trim().indexOf(' ');
		return space > 0 ? dateTime.trim().substring(0, space) : dateTime.trim();
	}

	/**
	 * Version compare: true when the second version is greater than the first
	 * (isGreater(current, latest) = an update exists). Parts are compared as numbers.
	 */
	public static boolean isGreater(String current, String latest) {
		// A missing latest version means no update.
		if (latest == null || latest.trim().equals("")) {
			return false;
		}
		if (current == null) {
			current = "";
		}
		// A null current is treated as empty. A missing or non-numeric part counts as 0, so "1.2"
		// equals "1.2.0" and "1.10" is greater than "1.9".
		String[] a = current.trim().split("\\.");
		String[] b = latest.trim().split("\\.");
		int n = Math.max(a.length, b.length);
		for (int i = 0; i < n; i++) {
			int x = i < a.length ? parseIntSafe(a[i]) : 0;
			int y = i < b.length ? parseIntSafe(b[i]) : 0;
			// The first differing part decides; equal versions give false.
			if (y != x) {
				return y > x;
			}
		}
		return false;
	}

	// ----------------------------------------------------------------- bytes

	public static byte[] getUtf8Bytes(String s) {
		if (s == null) {
			return new byte[0];
		}
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s.getBytes();
		}
	}

	private static int nulIndex(byte[] data) {
		int end = 0;
		// This is the length up to the first zero byte, or the whole array when there is none,
		// because fixed-size fields are NUL-padded.
		while (end < data.length && data[end] != 0) {
			end++;
		}
		return end;
	}

	/** UTF-8 text up to the first NUL byte. */
	public static String decodeUtf8String(byte[] data) {
		if (data == null) {
			return "";
		}
		try {
			return new String(data, 0, nulIndex(data), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new String(data, 0, nulIndex(data));
		}
	}

	/** A record id as text. */
	public static String decodeUtf8String(short id) {
		return String.valueOf(id);
	}

	/** Name bytes: UTF-16 little-endian up to the first NUL character. */
	public static String readUtf16String(byte[] data) {
		if (data == null) {
			return "";
		}
		// An odd trailing byte is ignored. i stops at the NUL or at count, so the string has
		// exactly i characters.
		int count = data.length / 2;
		char[] chars = new char[count];
		int i;
		for (i = 0; i < count; i++) {
			// Low byte first: bytes 0x41 0x00 give 'A'.
			char c = (char) ((data[2 * i] & 0xFF) | ((data[2 * i + 1] & 0xFF) << 8));
			if (c == 0) {
				break;
			}
			chars[i] = c;
		}
		return new String(chars, 0, i);
	}

	/** The stock type of a market level. */
	public static byte mapStatus(byte level) {
		return level;
	}

	/** A name as UTF-16 little-endian bytes, NUL-padded to 32 bytes (the size of SpriteRecord.nameBytes). */
	public static byte[] packUtf16(String s) {
		if (s == null) {
			s = "";
		}
		// The array is at least 32 bytes and zero-filled, so shorter names end in NULs. A name of
		// 16 or more characters gives a longer array with two zero bytes after it.
		byte[] out = new byte[Math.max(32, s.length() * 2 + 2)];
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			out[2 * i] = (byte) c;
			out[2 * i + 1] = (byte) (c >> 8);
		}
		return out;
	}

	/** A record holds a code (its header is not empty). */
	public static boolean checkCode(SpriteRecord record) {
		// A first header byte of 0 marks an empty, NUL-padded code.
		return record != null && record.header != null && record.header.length > 0 && record.header[0] != 0;
	}

	// ------------------------------------------------------ trade link bytes

	/** zlib deflate. */
	public static byte[] deflateBytes(byte[] data) {
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length + 16);
		byte[] buf = new byte[1024];
		// finish() was called, so this loop drains until all input is compressed. end() then frees
		// zlib's native memory.
		while (!deflater.finished()) {
			int n = deflater.deflate(buf);
			out.write(buf, 0, n);
		}
		deflater.end();
		return out.toByteArray();
	}

	/** zlib inflate of compressed data whose inflated length is originalLength. */
	public static byte[] readStream(byte[] compressed, int originalLength) {
		Inflater inflater = new Inflater();
		inflater.setInput(compressed);
		// A negative length gives an empty array.
		byte[] out = new byte[Math.max(originalLength, 0)];
		try {
			int total = 0;
			while (total < out.length && !inflater.finished()) {
				int n = inflater.inflate(out, total, out.length - total);
				// No output while the inflater wants more input or a dictionary means the data
				// stops short. Breaking here keeps the loop from spinning forever.
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					break;
				}
				total += n;
			}
			// A short stream returns only the bytes actually produced.
			if (total < out.length) {
				byte[] cut = new byte[total];
				System.arraycopy(out, 0, cut, 0, total);
				out = cut;
			}
		} catch (DataFormatException e) {
			// Corrupt data yields an empty array instead of throwing.
			e.printStackTrace();
			out = new byte[0];
		} finally {
			// Runs on every path, so the native inflater memory is always released.
			inflater.end();
		}
		return out;
	}

	/**
	 * Applied to what is received (after inflate): byte i plus key[i % 7] (key "zscf129").
	 * Undoes unscrambleBytes.
	 */
	public static byte[] scrambleBytes(byte[] data) {
		// Byte arithmetic wraps modulo 256, so scrambleBytes and unscrambleBytes are exact
		// inverses for any input. Position i uses key byte i mod 7.
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] + SCRAMBLE_KEY[i % SCRAMBLE_KEY.length]);
		}
		return out;
	}

	/**
	 * Applied to what is sent (before deflate): byte i minus key[i % 7] (key "zscf129").
	 * Undoes scrambleBytes.
	 */
	public static byte[] unscrambleBytes(byte[] data) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] - SCRAMBLE_KEY[i % SCRAMBLE_KEY.length]);
		}
		return out;
	}

	// ---------------------------------------------------------- push payload

	/** Adds the app version to a push message body. */
	public static JSONObject addVersionInfo(JSONObject json) {
		try {
			// If the put fails, the error is logged and the body is returned without the version.
			json.put("version", AppConfig.appVersionName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/** The push login body: the device id and version as JSON, UTF-8. */
	public static byte[] buildLoginPayload() {
		JSONObject json = new JSONObject();
		try {
			// The device id fills both imei and user_name.
			json.put("imei", AppConfig.deviceId);
			json.put("user_name", AppConfig.deviceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return getUtf8Bytes(addVersionInfo(json).toString());
	}

	// ------------------------------------------------------ device and screen

	public static int dpToPx(Context context, int dp) {
		// The cast truncates: 3 dp at density 1.5 is 4.5 px, returned as 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	/** Large or xlarge screen. */
	public static boolean isTablet(Context context) {
		// The size values order small < normal < large < xlarge, so ">= large" covers both large
		// and xlarge.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** language 0: traditional Chinese, otherwise simplified Chinese. */
	public static void setLocale(Context context, int language) {
		// Any value other than 0 selects simplified Chinese.
		Locale locale = language == 0 ? Locale.TRADITIONAL_CHINESE : Locale.SIMPLIFIED_CHINESE;
		Configuration config = context.getResources().getConfiguration();
		config.locale = locale;
		// Pushes the changed configuration into the resources, so later string lookups use the
		// chosen locale.
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
	}

	/** Applies the font choice (Dimens.systemTypeface: 0 traditional, 1 simplified characters). */
	public static void applyTypeface(Activity activity, int typeface) {
		// The font choice is applied by switching the locale: 0 means traditional, anything else
		// simplified.
		setLocale(activity, typeface);
	}

	public static String getLocalIpAddress() {
		try {
			// getNetworkInterfaces returns null when the device has no interfaces, hence the null
			// check.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en != null
					&& en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> addrs = intf.getInetAddresses(); addrs.hasMoreElements();) {
					InetAddress addr = addrs.nextElement();
					// Only a four-byte address is IPv4. The first non-loopback one is returned;
					// otherwise the result is an empty string.
					if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getMacAddress2(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// A missing WifiManager or connection info gives an empty string.
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			if (info != null && info.getMacAddress() != null) {
				return info.getMacAddress();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
