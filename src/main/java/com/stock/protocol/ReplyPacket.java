/*
 * Writes a header followed by a full login body. Both fields must be set before write is called.
 */
package com.stock.protocol;

import java.io.DataOutputStream;
import com.quadavex.PacketWriter;

public final class ReplyPacket extends PacketWriter {
	public JQuoteClientHead header;
	public LoginPacket body;

	@Override
	public final void write(DataOutputStream dos) {
		this.header.write(dos);
		this.body.write(dos);
	}

}
