/*
 * Reads two shorts; on any failure the error is printed and a bare IOException is thrown, so false
 * is never returned.
 */
package com.stock.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public final class ShortPair {

	public short start;
	public short end;

	public final boolean read(DataInputStream is) throws IOException {
		try {
			this.start = is.readShort();
			this.end = is.readShort();
			return true;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		throw new IOException();
	}

}
