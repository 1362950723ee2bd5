/*
 * Reads a response header: kind, length, count, flag, two session ints, then flag ShortPair
 * entries.
 */
package com.stock.protocol;

import java.io.DataInputStream;

public final class ResponseHeader {

	public byte kind = 0;

	public short length = 0;

	public short count = 0;

	public byte flag = 0;

	/**
	 * Private and otherwise unused in this class; read fills both slots on every call.
	 */
	private int[] sessionKeys = new int[2];

	public ShortPair[] entries = null;

	public final boolean read(DataInputStream is) {
		boolean succ = false;
		try {
			succ = true;
			kind = is.readByte();
			length = is.readShort();
			count = is.readShort();
			flag = is.readByte();

			sessionKeys[0] = is.readInt();
			sessionKeys[1] = is.readInt();
			// flag also serves as the entry count; a negative value makes the allocation throw,
			// and read returns false.
			entries = new ShortPair[flag];
			for (int i = 0; i < flag; i++) {
				entries[i] = new ShortPair();
				entries[i].read(is);
			}
		} catch (Exception e) {
			e.printStackTrace();
			succ = false;
		}
		return succ;
	}

}
