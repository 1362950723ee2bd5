/*
 * Writes a header and then the body bytes. Any exception, including one from a null body, is
 * caught and printed after the header has been written.
 */
package com.stock.protocol;

import java.io.DataOutputStream;
import com.quadavex.PacketWriter;

public final class DataPacket extends PacketWriter {
	public JQuoteClientHead header;
	public byte[] body;

	@Override
	public final void write(DataOutputStream dos) {
		this.header.write(dos);
		try {
			dos.write(this.body);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
