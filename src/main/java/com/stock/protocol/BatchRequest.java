/*
 * Serializes a batch request: the header first, then a short code, exactly four ints, and a short
 * count followed by that many short items.
 */
package com.stock.protocol;

import com.quadavex.PacketWriter;
import java.io.DataOutputStream;
import java.io.IOException;

public final class BatchRequest extends PacketWriter {

	public JQuoteClientHead header;
	public short code;
	public int[] values = new int[4];

	// count is still 0 here, so this starts as an empty array
	public short[] items = new short[this.count];

	/**
	 * Number of items that write emits; items must hold at least this many elements, or the loop
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public short count;

	@Override
	public final void write(DataOutputStream out) {

		// Called outside the try block, so header must be set before write is called.
		header.write(out);
		
		try {
			out.writeShort(this.code);
			for (int i = 0; i < 4; i++) {
				out.writeInt(this.values[i]);
			}
			
			out.writeShort(this.count);
			for(int i=0;i<this.count;++i) {
				out.writeShort(this.items[i]);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
