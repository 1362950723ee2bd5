/*
 * Reads a short code, a 16-byte name, a flag byte, four ints and a trailing short.
 */
package com.stock.protocol;

import java.io.DataInputStream;

public final class OrderInfo {

	public short code;
	public byte[] name = new byte[16];

	public byte flag;
	public int[] values = new int[4];

	public short extra;

	public final boolean read(DataInputStream is) {
		boolean succ=true;
		try {
			code = is.readShort();
			is.read(name);
			flag = is.readByte();
			// The loop bound follows the array length, so resizing values changes how many ints
			// are read.
			int len = values.length;
			for (int i = 0; i < len; i++) {
				values[i] = is.readInt();
			}
			extra = is.readShort();
		} catch (Exception localException) {
			localException.printStackTrace();
			succ=false;
		}
		return succ;
	}
}
