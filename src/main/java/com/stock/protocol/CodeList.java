/*
 * Reads a short count and then that many short codes into a freshly sized array.
 */
package com.stock.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public final class CodeList {

	public short count;

	public short[] codes = null;

	public final boolean read(DataInputStream is) {
		try {
			count = is.readShort();
			// A negative count is rejected before allocation; for example, the bytes 0xFFFF read
			// as short -1, and read returns false.
			if (count < 0) {
				throw new IOException("invalid code count: " + count);
			}
			codes = new short[count];
			for (int i = 0; i < count; i++) {
				codes[i] = is.readShort();
			}
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
			return false;
		}
		return true;
	}

}
