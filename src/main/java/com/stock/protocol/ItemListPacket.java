/*
 * Writes a header and then each item in array order. Items must be non-null, and an empty array
 * writes only the header.
 */
package com.stock.protocol;

import java.io.DataOutputStream;
import com.quadavex.PacketWriter;

public final class ItemListPacket extends PacketWriter {
	public JQuoteClientHead header;
	public CsMessage[] items;

	@Override
	public final void write(DataOutputStream dos) {
		this.header.write(dos);
		int count = this.items.length;
		for (int i = 0; i < count; i++) {
			this.items[i].write(dos);
		}
	}
}
