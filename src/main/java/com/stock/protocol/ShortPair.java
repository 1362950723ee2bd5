package com.stock.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public final class ShortPair {

	public short maxValue;
	public short minValue;

	public final boolean read(DataInputStream is) throws IOException {
		try {
			this.maxValue = is.readShort();
			this.minValue = is.readShort();
			return true;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		throw new IOException();
	}

}
