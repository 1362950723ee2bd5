/*
 * Writes a header followed by one big-endian four-byte int. I/O errors after the header are
 * printed rather than thrown.
 */
package com.stock.protocol;

import java.io.DataOutputStream;
import java.io.IOException;
import com.quadavex.PacketWriter;

public final class IntPacket extends PacketWriter {
	public JQuoteClientHead header;
	public int value;

	@Override
	public final void write(DataOutputStream dos) {
		this.header.write(dos);
		try {
			dos.writeInt(this.value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
