/*
 * Holds one quote and either copies it field by field from another record or reads it from a
 * stream. Bid and ask are decoded to floats, while both volumes keep only the codec's mantissa.
 */
package com.stock.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public final class QuoteRecord {

	public short code;
	public float bid;
	public float ask;
	public long bidVolume;
	public long askVolume;

	public final void copyFrom(QuoteRecord src) {
		this.code = src.code;
		this.bid = src.bid;
		this.ask = src.ask;
		this.bidVolume = src.bidVolume;
		this.askVolume = src.askVolume;
	}

	public final boolean readFrom(DataInputStream dis) {
		// Stays false if any read fails, so a truncated stream gives false.
		boolean result = false;
		DecimalCodec tempObj = new DecimalCodec();
		try {
			this.code = dis.readShort();
			tempObj.decode(dis.readInt());
			this.bid = tempObj.toFloat();
			tempObj.decode(dis.readInt());
			this.ask = tempObj.toFloat();
			tempObj.decode(dis.readInt());
			this.bidVolume = tempObj.getMantissa();
			tempObj.decode(dis.readInt());
			this.askVolume = tempObj.getMantissa();
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
