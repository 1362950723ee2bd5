/*
 * Writes a short type followed by the whole data array, which is 16 bytes unless replaced, for an
 * 18-byte entry.
 */
package com.stock.protocol;

import com.quadavex.PacketWriter;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PacketEntry extends PacketWriter {

	public short type = 0;

	public byte[] data = new byte[16];

	@Override
	public final void write(DataOutputStream out) {
		try {
			out.writeShort(type);
			out.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

}
