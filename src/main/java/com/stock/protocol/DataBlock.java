/*
 * Reads four ints (start, end, step, length) and then exactly length bytes of data, reporting
 * success as a boolean.
 */
package com.stock.protocol;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

public final class DataBlock {

	public int start;
	public int end;
	public int step;
	public int length;
	public byte[] data;

	public final boolean read(DataInputStream is) {
		boolean succ=true;
		try {
			start = is.readInt();
			end = is.readInt();
			step = is.readInt();
			length = is.readInt();
			// Rejected before readBytes, so a negative length never reaches the buffer logic.
			if (length < 0) {
				throw new IOException("invalid block length: " + length);
			}
			data = readBytes(is, length);
			succ=true;
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
			succ=false;
		}
		return succ;
	}

	/**
	 * Copies in chunks of at most 8192 bytes instead of allocating length bytes up front, so
	 * memory grows only as data actually arrives; for example, length 20000 takes reads of 8192,
	 * 8192 and 3616 when each read fills its chunk.
	 */
	private static byte[] readBytes(DataInputStream is, int length) throws IOException {
		byte[] buf = new byte[8192];
		// Initial capacity is min(length, 8192), so a large declared length does not preallocate a
		// large array.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, buf.length));
		int remaining = length;
		while (remaining > 0) {
			int n = is.read(buf, 0, Math.min(remaining, buf.length));
			// A stream that ends early throws EOFException, which read catches as an IOException
			// and turns into false.
			if (n < 0) {
				throw new EOFException();
			}
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

}
