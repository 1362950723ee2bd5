/*
 * XORs the UTF-8 bytes with the key, which repeats every 7 bytes, then Base64-encodes them.
 * Applying XOR twice restores the bytes, so decrypt is encrypt in reverse.
 */
package com.welmefen;

import android.util.Base64;

/**
 * Password encryption: bytes XOR a fixed key, then Base64. decrypt undoes encrypt.
 */
public final class Crypto {

	private static final byte[] KEY = { 0x5A, 0x53, 0x43, 0x46, 0x31, 0x32, 0x39 };

	private Crypto() {
	}

	private static byte[] xor(byte[] data) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
		}
		return out;
	}

	public static String encrypt(String s) {
		if (s == null) {
			return null;
		}
		return Base64.encodeToString(xor(TextUtils2.getUtf8Bytes(s)), Base64.NO_WRAP);
	}

	public static String decrypt(String s) {
		if (s == null) {
			return null;
		}
		try {
			return new String(xor(Base64.decode(s, Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			// Bad Base64 or a decoding error returns the input as it was given.
			return s;
		}
	}
}
