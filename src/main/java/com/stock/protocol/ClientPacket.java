/*
 * Serializes a client request as its header followed by an optional raw body.
 */
package com.stock.protocol;

import com.quadavex.PacketWriter;

import java.io.DataOutputStream;
import java.io.IOException;

public final class ClientPacket extends PacketWriter {
	public JQuoteClientHead head;
	public byte[] body;

	@Override
	public final void write(final DataOutputStream stream) {
		// The header is always written first; a null body sends the header alone, and an
		// IOException is printed rather than rethrown.
		this.head.write(stream);
		try {
			if (this.body != null) {
				stream.write(this.body);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
