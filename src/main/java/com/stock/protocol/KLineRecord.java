/*
 * Reads one candle: an int date, then six packed ints decoded through one reused DecimalCodec.
 * Each decode call resets the codec's fields, so the reuse carries nothing between values.
 */
package com.stock.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public final class KLineRecord {
	public int date;
	public float open;
	public float high;
	public float low;
	public float close;
	public long volume;
	public long amount;

	public final boolean read(final DataInputStream stream) {
		try {
			final DecimalCodec codec = new DecimalCodec();
			this.date = stream.readInt();
			// Open, high, low and close come back through toFloat, so they keep their decimal
			// places.
			codec.decode(stream.readInt());
			this.open = codec.toFloat();
			codec.decode(stream.readInt());
			this.high = codec.toFloat();
			codec.decode(stream.readInt());
			this.low = codec.toFloat();
			codec.decode(stream.readInt());
			this.close = codec.toFloat();
			codec.decode(stream.readInt());
			// Volume and amount take only the whole part from getMantissa; any fractional digits
			// are dropped.
			this.volume = codec.getMantissa();
			codec.decode(stream.readInt());
			this.amount = codec.getMantissa();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
