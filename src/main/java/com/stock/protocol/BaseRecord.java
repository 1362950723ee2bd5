/*
 * Reads one fixed-layout record from a data stream: a symbol, then two flag bytes, an int and one
 * more byte.
 */
package com.stock.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public class BaseRecord {
	public Symbol head;
	public byte flag1;
	public byte flag2;
	public int value;
	public byte extra;
	
	/**
	 * Returns a constant 25; the value is not computed from what read consumes.
	 */
	public int getLength() {
		return 25;
	}
	
	/**
	 * Symbol.readFrom runs before the try block, so false comes back only for an IOException in
	 * the seven bytes that follow the symbol.
	 */
	public boolean read(final DataInputStream stream) {
		this.head = new Symbol();
		this.head.readFrom(stream);
		try {
			this.flag1 = stream.readByte();
			this.flag2 = stream.readByte();
			this.value = stream.readInt();
			this.extra = stream.readByte();
		} catch (IOException ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}
}
