/*
 * Serializes a quote request: the header, a short code, a 16-byte key, eight prices encoded as
 * ints by DecimalCodec, a short level, an int value, a marker byte and a 32-byte data buffer.
 */
package com.stock.protocol;

import com.quadavex.PacketWriter;
import java.io.DataOutputStream;
import java.io.IOException;

public final class QuoteRequest extends PacketWriter {

	public JQuoteClientHead header;
	public byte[] key = new byte[16];

	public float low;
	
	public float changeRate;
	public float ask;
	
	public float open;
	public float close;
	
	public byte marker;
	public byte[] data = new byte[32];

	public float high;
	public float bid;
	public float volumeRatio;
	public short code;
	public short level;
	public int value;

	@Override
	public final void write(DataOutputStream out) {
		new DecimalCodec();
		
		header.write(out);
		
		try {
			out.writeShort(code);
			// key is written whole, 16 bytes unless replaced, so its length is part of the layout.
			out.write(this.key);
			
			// Prices go out as open, high, low, close, bid, ask, changeRate, volumeRatio, which is
			// not the field order; keep this sequence when you edit.
			out.writeInt((int) DecimalCodec.encode(this.open));

			out.writeInt((int) DecimalCodec.encode(this.high));

			out.writeInt((int) DecimalCodec.encode(this.low));

			out.writeInt((int) DecimalCodec.encode(this.close));

			out.writeInt((int) DecimalCodec.encode(this.bid));

			out.writeInt((int) DecimalCodec.encode(this.ask));

			out.writeInt((int) DecimalCodec.encode(this.changeRate));

			out.writeInt((int) DecimalCodec.encode(this.volumeRatio));
			
			out.writeShort(this.level);

			out.writeInt(this.value);
			
			out.writeByte(this.marker);
			
			// data is written whole, 32 bytes unless replaced, after the single marker byte.
			out.write(this.data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
