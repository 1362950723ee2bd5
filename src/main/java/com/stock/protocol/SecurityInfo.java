/*
 * Reads a security record: type, flags, a 16-byte code, sequence, count, one packed byte split
 * into two bits, mode, level and four reserved ints.
 */
package com.stock.protocol;

import java.io.DataInputStream;

public final class SecurityInfo {

	public byte[] code = new byte[16];

	public int sequence;

	public short count;

	public byte lockSuspension;

	public byte replicateWith;

	public byte mode;
	public byte level;
	public int[] reserved = new int[4];
	public short flags;

	public short type;

	public SecurityInfo() {
		super();
	}

	public final boolean read(DataInputStream stream) {
		try {
			type = stream.readShort();
			flags = stream.readShort();
			stream.read(code);
			sequence = stream.readInt();
			count = stream.readShort();
			// bit 0 and bit 1 of one byte
			byte lock = stream.readByte();
			// For example, a byte of 0x03 gives lockSuspension 1 and replicateWith 1, and 0x02
			// gives 0 and 1; bits above bit 1 are dropped.
			lockSuspension = (byte) (lock & 0x01);
			replicateWith = (byte) ((lock >> 1) & 0x01);
			mode = stream.readByte();
			level = stream.readByte();

			int len = reserved.length;
			for (int i = 0; i < len; i++) {
				reserved[i] = stream.readInt();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
