package com.welmefen;

import android.util.Base64;

/**
 * Decodes the Base64 text of the captcha image sent by the trade server.
 */
public final class Codec {

	private Codec() {
	}

	public static byte[] decode(String s) {
		if (s == null) {
			return new byte[0];
		}
		return Base64.decode(s, Base64.DEFAULT);
	}
}
