/*
 * Writes a two-byte code and then a one-byte subcode, three bytes in all. Both default to zero,
 * and I/O errors are printed.
 */
package com.stock.protocol;

import java.io.DataOutputStream;
import java.io.IOException;
import com.quadavex.PacketWriter;

public final class ResultCode extends PacketWriter {
	public short code = 0;
	public byte subCode = 0;

	@Override
	public final void write(DataOutputStream dos) {
		try {
			dos.writeShort(this.code);
			dos.writeByte(this.subCode);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
