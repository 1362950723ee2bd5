/*
 * Reads one position from a stream: a symbol, three encoded decimals converted to floats for cost,
 * value and margin, then the quantity and a side byte.
 */
package com.stock.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public final class PositionRecord {

	public Symbol symbol;
	public float cost;
	public float value;
	public float margin;
	public int quantity;
	public byte side;

	public PositionRecord() {
		this.symbol = new Symbol();
	}

	public final boolean readFrom(DataInputStream dis) {
		// Symbol.readFrom prints its own errors, so only failures after it make this method return
		// false.
		this.symbol.readFrom(dis);
		try {
			DecimalCodec tempObj = new DecimalCodec();
			tempObj.decode(dis.readInt());
			this.cost = tempObj.toFloat();
			tempObj.decode(dis.readInt());
			this.value = tempObj.toFloat();
			tempObj.decode(dis.readInt());
			this.margin = tempObj.toFloat();
			this.quantity = dis.readInt();
			this.side = dis.readByte();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
