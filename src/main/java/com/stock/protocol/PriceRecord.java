/*
 * Reads one price record: a symbol, open and close decoded from encoded ints into floats, then
 * volume and a flag byte. Returns false on an I/O error.
 */
package com.stock.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public final class PriceRecord {
	public Symbol symbol;
	public float open;
	public float close;
	public int volume;
	public byte flags;

	public PriceRecord() {
		this.symbol = new Symbol();
	}

	public final boolean readFrom(DataInputStream dis) {
		// A failed symbol read is printed inside Symbol.readFrom and does not change the result.
		this.symbol.readFrom(dis);
		DecimalCodec tempObj = new DecimalCodec();
		boolean result;
		try {
			tempObj.decode(dis.readInt());
			this.open = tempObj.toFloat();
			tempObj.decode(dis.readInt());
			this.close = tempObj.toFloat();
			this.volume = dis.readInt();
			this.flags = dis.readByte();
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}
}
