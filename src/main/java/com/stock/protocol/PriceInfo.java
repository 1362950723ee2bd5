/*
 * Reads a short code, a 16-byte name, a short market, then one price int converted to float
 * through DecimalCodec.
 */
package com.stock.protocol;

import java.io.DataInputStream;

public final class PriceInfo {

	public short code;
	public short market;

	public float price;
	public byte[] name = new byte[16];

	public final boolean read(DataInputStream is) {
		try {

			code = is.readShort();
			is.read(name);
			market = is.readShort();

			DecimalCodec codec = new DecimalCodec();
			codec.decode(is.readInt());
			price = codec.toFloat();

		} catch (Exception localException) {
			// Any exception yields false, and fields read earlier keep their new values.
			localException.printStackTrace();
			return false;
		}
		return true;
	}

}
