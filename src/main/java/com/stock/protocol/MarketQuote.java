/*
 * Decodes one market quote from a stream into public fields. Eight prices and the two change
 * figures arrive as ints that a DecimalCodec turns into floats; the other fields are read as raw
 * shorts, ints, bytes and fixed-size buffers. The read order differs from the field declaration
 * order, so the sequence of reads in read is the layout to follow.
 */
package com.stock.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public final class MarketQuote {

	public short code;

	public short category;

	public float open;

	public float high;

	public float low;

	public float bid;

	public float ask;

	public float prevClose;

	public float close;

	public float avgPrice;

	public short lotSize;

	public short precision;

	public short level;

	public float change;

	public float changeRate;

	public int totalVolume;

	public byte[] key = new byte[16];

	public byte[] label = new byte[32];

	public byte[] description = new byte[32];

	public int turnover;

	public short market;

	public byte status;

	public final boolean read(DataInputStream in) {

		// One codec serves every price: each int is decoded and converted with toFloat before the
		// next int is read.
		DecimalCodec codec = new DecimalCodec();
		try {
			code = in.readShort();
			market = in.readShort();
			category = in.readShort();
			in.readFully(key);

			codec.decode(in.readInt());
			open = codec.toFloat();
			codec.decode(in.readInt());
			high = codec.toFloat();
			codec.decode(in.readInt());
			low = codec.toFloat();
			codec.decode(in.readInt());
			// close is read fourth, before prevClose, although it is declared after it.
			close = codec.toFloat();

			codec.decode(in.readInt());
			prevClose = codec.toFloat();
			codec.decode(in.readInt());
			avgPrice = codec.toFloat();
			codec.decode(in.readInt());
			bid = codec.toFloat();
			codec.decode(in.readInt());
			ask = codec.toFloat();

			lotSize = in.readShort();
			precision = in.readShort();

			level = in.readShort();

			totalVolume = in.readInt();
			turnover = in.readInt();
			status = in.readByte();

			in.readFully(label);
			in.readFully(description);

			codec.decode(in.readInt());
			change = codec.toFloat();
			codec.decode(in.readInt());
			changeRate = codec.toFloat();

		} catch (IOException localIOException) {
			localIOException.printStackTrace();
			// Fields read before the failure keep their new values; the rest keep their old ones.
			return false;
		}
		return true;
	}

}
