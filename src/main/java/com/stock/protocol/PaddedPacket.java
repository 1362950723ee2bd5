/*
 * Writes a header followed by a zero-filled padding block whose length is Limits.bufferSize at
 * construction time, 32 bytes by default.
 */
package com.stock.protocol;

import java.io.DataOutputStream;
import java.io.IOException;
import com.quadavex.PacketWriter;

public final class PaddedPacket extends PacketWriter {
	public JQuoteClientHead header;
	public byte[] padding = new byte[Limits.bufferSize];

	@Override
	public final void write(DataOutputStream dos) {
		this.header.write(dos);
		try {
			dos.write(this.padding);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
