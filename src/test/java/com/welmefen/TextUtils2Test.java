/*
 * Tests the formatting helpers, the safe parsers, the fixed-size UTF-16 name buffers and version
 * comparison, then a round trip of a request through the scramble, deflate and read-back steps.
 * Each case pins an exact output string or byte array, so any change to rounding, padding or sign
 * rules shows up here.
 */
package com.welmefen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** Number and change formatting, parsing, name bytes, version compare and the trade link's byte steps. */
public class TextUtils2Test {

	@Test
	public void fixedAndTrimmedDecimals() {
		assertEquals("12.35", TextUtils2.formatDecimalPlaces(12.345, 2));
		// Ties round away from zero here, so -0.5 at zero places gives "-1", not "-0" or "0".
		assertEquals("-1", TextUtils2.formatDecimalPlaces(-0.5, 0));
		assertEquals("3.000", TextUtils2.formatDecimalPlaces(3, 3));
		assertEquals("12.5", TextUtils2.formatTrimmedFloat(12.5F, 3));
		assertEquals("3", TextUtils2.formatTrimmedFloat(3.0F, 2));
		assertEquals("0.1", TextUtils2.formatTrimmedFloat(0.1F, 2));
		assertEquals("100", TextUtils2.trimTrailingZeros("100"));
		// The input is trimmed before rounding, so " 7.126 " becomes 7.13, and empty input stays
		// empty.
		assertEquals("7.13", TextUtils2.formatStringDigits(" 7.126 ", 2));
		assertEquals("", TextUtils2.formatStringDigits("", 2));
	}

	@Test
	public void signedChangeAgainstPreviousClose() {
		// sign from price vs close (colour), then |price| (callers drop the sign with substring(1))
		assertEquals("+10.50", TextUtils2.formatSignedDelta(10.5F, 10.0F, 2));
		assertEquals("-9.75", TextUtils2.formatSignedDelta(9.75F, 10.0F, 2));
		// An unchanged price gets a leading space in place of a sign, which keeps the width the
		// same as "+" and "-".
		assertEquals(" 10.00", TextUtils2.formatSignedDelta(10.0F, 10.0F, 2));
		// The change is price minus close, 9.75 - 10.0 = -0.25, signed the same way as
		// formatSignedDelta.
		assertEquals("-0.25", TextUtils2.formatChange(9.75F, 10.0F, 2));
		assertEquals("+0.12", TextUtils2.formatChange(10.12F, 10.0F, 2));
		assertEquals(" 0.000", TextUtils2.formatChange(10.0F, 10.0F, 3));
	}

	@Test
	public void wanAndYiScaling() {
		// At 10000 and above the value is divided by 10000 and given two places: 12345 gives
		// 1.2345, printed as 1.23万, while 9999 stays as it is.
		assertEquals("1.23万", TextUtils2.formatLargeNumber(12345, 1));
		assertEquals("9999", TextUtils2.formatLargeNumber(9999, 1));
		// The last argument divides first: 123456789 / 100 = 1234567.89, then / 10000 = 123.4567,
		// printed as 123.46万; 3.0E9 / 1E8 = 30.00亿.
		assertEquals("123.46万", TextUtils2.formatLargeNumberScaled(123456789L, 0, true, 100));
		assertEquals("30.00亿", TextUtils2.formatLargeNumberScaled(3.0E9, 1, true, 1));
		// With the flag false no unit is applied: 123456 / 100 = 1234.56.
		assertEquals("1234.56", TextUtils2.formatLargeNumberScaled(123456L, 2, false, 100));
		assertEquals("-2.50万", TextUtils2.formatAbbreviated(-25000F));
		assertEquals("12.50", TextUtils2.formatAbbreviated(12.5F));
	}

	@Test
	public void safeParsingAndNameBytes() {
		assertEquals(1.5, TextUtils2.parseDoubleSafe(" 1.5 "), 0);
		// Unparsable or null input gives 0 and no exception.
		assertEquals(0, TextUtils2.parseDoubleSafe("abc"), 0);
		assertEquals(0, TextUtils2.parseDoubleSafe(null), 0);
		assertEquals(42, TextUtils2.parseIntSafe(" 42"));
		assertEquals(0, TextUtils2.parseIntSafe("12x"));
		assertTrue(TextUtils2.hasAtMostThreeDecimals("1.234"));
		assertFalse(TextUtils2.hasAtMostThreeDecimals("1.2345"));
		assertEquals("07", TextUtils2.padTwoDigits(7));

		byte[] name = TextUtils2.packUtf16("浦发银行");
		// Four characters take 8 bytes little-endian, zero-padded to a fixed 32; the read back
		// stops before the padding.
		assertEquals(32, name.length);
		assertEquals((byte) 0x66, name[0]); // U+6D66 little-endian
		assertEquals((byte) 0x6D, name[1]);
		assertEquals("浦发银行", TextUtils2.readUtf16String(name));
		assertEquals("AB", TextUtils2.readUtf16String(new byte[] { 0x41, 0, 0x42, 0 }));
		// The trailing zero bytes are dropped from the decoded text.
		assertEquals("600000", TextUtils2.decodeUtf8String(new byte[] { '6', '0', '0', '0', '0', '0', 0, 0 }));
	}

	@Test
	public void versionCompareAsUpdateActivityAndJQuoteGoUpReadIt() {
		// UpdateActivity: hasUpdate = isGreater(current, latest); JQuoteGoUp: isNewest = !isGreater(current, latest)
		assertTrue(TextUtils2.isGreater("1.0.0", "1.0.1"));
		// Parts compare as numbers, so 2 < 10 and 1.2.0 is older than 1.10.
		assertTrue(TextUtils2.isGreater("1.2.0", "1.10"));
		assertFalse(TextUtils2.isGreater("1.10", "1.9"));
		assertFalse(TextUtils2.isGreater("2.0", "1.9.9"));
		// A missing part counts as zero, so 1.0 equals 1.0.0 and is not older.
		assertFalse(TextUtils2.isGreater("1.0", "1.0.0"));
		assertFalse(TextUtils2.isGreater("1.0.0", "")); // latest not known yet: no update offered
	}

	@Test
	public void tradeLinkBytesComeBackAsSent() {
		// Each byte of the 300-byte body differs, so any misplaced byte in the round trip fails
		// the array compare.
		byte[] request = new byte[300];
		for (int i = 0; i < request.length; i++) {
			request[i] = (byte) i;
		}
		// The 14 UTF-8 bytes cover four ASCII characters, two three-byte characters and three more
		// ASCII.
		System.arraycopy(TextUtils2.getUtf8Bytes("0201|张三|pw"), 0, request, 0, 14);
		// TradeConnection.sendRequest / readPacket (major 3, minor 1), the stand-in mirroring each step
		byte[] scrambled = TextUtils2.unscrambleBytes(request);
		assertFalse(Arrays.equals(request, scrambled));
		byte[] wire = TextUtils2.deflateBytes(scrambled);
		assertArrayEquals(scrambled, TextUtils2.readStream(wire, request.length));
		assertArrayEquals(request, TextUtils2.scrambleBytes(TextUtils2.readStream(wire, request.length)));
		// Asking for more bytes than the stream holds returns only the 300 it has.
		assertEquals(request.length, TextUtils2.readStream(wire, request.length + 8).length);
		// Input that does not inflate gives an empty array, not an exception.
		assertEquals(0, TextUtils2.readStream(new byte[] { 1, 2, 3, 4 }, 10).length);
	}
}
