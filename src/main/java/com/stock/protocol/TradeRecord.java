/*
 * Reads a trade record: a new Symbol head, then kind, length, flag2, value and extra; getLength
 * reports a fixed 27.
 */
package com.stock.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public final class TradeRecord extends BaseRecord {

	public byte kind;
	@Override
	public final int getLength() {
		return 27;
	}

	public short length;

	@Override
	public final boolean read(DataInputStream in) {
		// head is replaced on every call, so earlier references keep the old Symbol.
		head = new Symbol();
		head.readFrom(in);

		// Only the fields after head are guarded; head's own read is outside the try.
		try {

			kind = in.readByte();
			length = in.readShort();
			flag2 = in.readByte();
			value = in.readInt();
			extra = in.readByte();

		} catch (IOException localIOException) {
			localIOException.printStackTrace();
			return false;
		}
		return true;
	}

}
