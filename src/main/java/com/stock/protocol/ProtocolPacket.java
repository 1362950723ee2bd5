/*
 * Writes a header, a two-byte version that defaults to 1, a four-byte session id, the payload
 * bytes and a trailing zero byte, in that order.
 */
package com.stock.protocol;

import java.io.DataOutputStream;
import java.io.IOException;
import com.quadavex.PacketWriter;

public final class ProtocolPacket extends PacketWriter {
	public JQuoteClientHead header;
	public byte[] payload;
	public short version = 1;
	public int sessionId = 0;

	@Override
	public final void write(DataOutputStream dos) {
		this.header.write(dos);
		try {
			dos.writeShort(this.version);
			dos.writeInt(this.sessionId);
			dos.write(this.payload);
			dos.writeByte(0);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
