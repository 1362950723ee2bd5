/*
 * Holds one trade tick. It can copy from another tick, or read one as time, code, encoded price,
 * volume, amount and a flag byte.
 */
package com.stock.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public final class TickRecord {

	public int time;
	public short code;
	public float price;
	public long volume;
	public long amount;
	public byte flags;

	public final void copyFrom(TickRecord source) {
		this.time = source.time;
		this.code = source.code;
		this.price = source.price;
		this.volume = source.volume;
		this.amount = source.amount;
		this.flags = source.flags;
	}

	public final boolean readFrom(DataInputStream dis) {
		try {
			DecimalCodec tempObj = new DecimalCodec();
			this.time = dis.readInt();
			this.code = dis.readShort();
			tempObj.decode(dis.readInt());
			this.price = tempObj.toFloat();
			tempObj.decode(dis.readInt());
			// Volume and amount keep only the codec's mantissa, while price is converted to a
			// float.
			this.volume = tempObj.getMantissa();
			tempObj.decode(dis.readInt());
			this.amount = tempObj.getMantissa();
			this.flags = dis.readByte();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return true;
	}
}
