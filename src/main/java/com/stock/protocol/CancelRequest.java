/*
 * Serializes a cancel request: the header, then a short code and one int.
 */
package com.stock.protocol;

import com.quadavex.PacketWriter;
import java.io.DataOutputStream;
import java.io.IOException;

public final class CancelRequest extends PacketWriter {

	public JQuoteClientHead header;
	public short code;
	public int value;

	@Override
	public final void write(DataOutputStream out) {
		
		// Called outside the try, so header must be non-null before write is called.
		header.write(out);
		
		try {
			out.writeShort(code);
			out.writeInt(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	
	}

}
