/*
 * Writes a server header and then the data bytes. A null data array writes only the header, and
 * the header must be set.
 */
package com.stock.protocol;

import java.io.DataOutputStream;
import java.io.IOException;
import com.quadavex.PacketWriter;

public final class BytesPacket extends PacketWriter {
	public ServerHead header;
	public byte[] data;

	@Override
	public final void write(DataOutputStream dos) {
		this.header.write(dos);
		try {
			if (this.data != null) {
				dos.write(this.data);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
