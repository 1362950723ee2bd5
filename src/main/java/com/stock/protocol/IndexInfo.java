/*
 * Reads a short count followed by exactly four ints into the existing values array.
 */
package com.stock.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public final class IndexInfo {

	public short count;

	public int[] values = new int[4];

	public final boolean read(DataInputStream is) {
		try {
			count = is.readShort();
			for (int i = 0; i < 4; i++) {
				values[i] = is.readInt();
			}
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
			return false;
		}
		return true;
	}

}
