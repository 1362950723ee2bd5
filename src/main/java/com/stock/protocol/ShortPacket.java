/*
 * Writes a header followed by a short-form order. Both must be set before write is called.
 */
package com.stock.protocol;

import java.io.DataOutputStream;
import com.quadavex.PacketWriter;

public final class ShortPacket extends PacketWriter
{
	public JQuoteClientHead header;
	public ShortOrderPacket order;

	@Override
	public final void write(DataOutputStream dos) {
		this.header.write(dos);
		this.order.write(dos);
	}
}
