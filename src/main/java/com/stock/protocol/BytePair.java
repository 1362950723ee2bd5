/*
 * Writes two single bytes in field order, first then second. An I/O error is printed and not
 * passed on to the caller.
 */
package com.stock.protocol;

import java.io.DataOutputStream;
import java.io.IOException;
import com.quadavex.PacketWriter;

public final class BytePair extends PacketWriter {
	public byte first;
	public byte second;

	@Override
	public final void write(DataOutputStream dos) {
		try {
			dos.writeByte(this.first);
			dos.writeByte(this.second);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
