/*
 * Helper that reads one four-byte int from a stream and drops its value.
 */
package com.stock.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public final class Ack {
	int count = 0;

	/**
	 * An IOException is printed here and not passed on to the caller.
	 */
	public static boolean skipInt(DataInputStream is) {
		try {
			is.readInt();
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
		}
		return true;
	}
}
