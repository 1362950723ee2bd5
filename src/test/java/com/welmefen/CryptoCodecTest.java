/*
 * Checks the small codecs: Crypto's encrypt and decrypt round trip, including mixed scripts and
 * null input; Base64 decoding of text and binary bytes; ByteCodec's round trip and its empty
 * input; and ChartRect.normalize.
 */
package com.welmefen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Password encryption (trade login, change password), captcha image text, store bytes, chart rectangles. */
@RunWith(RobolectricTestRunner.class)
public class CryptoCodecTest {

	@Test
	public void passwordsComeBackAfterEncryption() {
		assertEquals("Ow==", Crypto.encrypt("a")); // 'a' 0x61 ^ 0x5A = 0x3B
		assertEquals("a", Crypto.decrypt("Ow=="));
		// Text mixing ASCII and Chinese characters comes back unchanged through encryption and
		// decryption.
		assertEquals("Abc密码123", Crypto.decrypt(Crypto.encrypt("Abc密码123")));
		// Null input gives null rather than an exception.
		assertNull(Crypto.encrypt(null));
	}

	@Test
	public void base64TextDecodes() {
		assertArrayEquals(new byte[] { 'h', 'i' }, Codec.decode("aGk="));
		// The first byte is above 127, so it is cast to a negative Java byte.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Codec.decode("iVBORw=="));
		assertArrayEquals(new byte[] { 1, -2, 3 }, ByteCodec.decode(ByteCodec.encode(new byte[] { 1, -2, 3 })));
		// Empty text decodes to null, not to an empty array.
		assertNull(ByteCodec.decode(""));
	}

	@Test
	public void normalizeOrdersTheEdges() {
		// The rectangle is built with its corner pairs reversed, and assertEquals relies on
		// ChartRect.equals to compare it.
		ChartRect r = new ChartRect(5, 6, 1, 2);
		r.normalize();
		assertEquals(new ChartRect(1, 2, 5, 6), r);
	}
}
