/*
 * Writes a header and a short-form order info. Both are created at construction, so write works on
 * a new instance.
 */
package com.stock.protocol;

import java.io.DataOutputStream;
import com.quadavex.PacketWriter;

public final class WrapperPacket extends PacketWriter {
	public JQuoteClientHead header = new JQuoteClientHead();
	public ShortInfo body = new ShortInfo();

	@Override
	public final void write(DataOutputStream dos) {
		header.write(dos);
		body.write(dos);
	}
}
