/*
 * Converts between byte arrays and stored text. Bad or missing input gives null rather than an
 * exception.
 */
package com.welmefen;

import android.util.Base64;

/**
 * Byte arrays as text for SharedPreferences (Base64).
 */
public final class ByteCodec {

	private ByteCodec() {
	}

	public static String encode(byte[] data) {
		if (data == null) {
			return "";
		}
		// NO_WRAP keeps the text on one line. A null array and an empty array both encode to "",
		// and both come back from decode as null.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String s) {
		if (s == null || s.length() == 0) {
			return null;
		}
		try {
			return Base64.decode(s, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
