/*
 * Writes a session info block followed by the raw payload bytes. The payload must be set before
 * write, and I/O errors are only printed.
 */
package com.stock.protocol;

import java.io.DataOutputStream;
import java.io.IOException;
import com.quadavex.PacketWriter;

public final class BlobPacket extends PacketWriter {
	public SessionInfo2 info = new SessionInfo2();
	public byte[] payload;

	@Override
	public final void write(DataOutputStream dos) {
		this.info.write(dos);
		try {
			dos.write(this.payload);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
