/*
 * Serializes a login request: the header, the session symbol, then kind, flag, a short length,
 * status, level and two ints.
 */
package com.stock.protocol;

import com.quadavex.PacketWriter;
import java.io.DataOutputStream;
import java.io.IOException;

public final class LoginRequest extends PacketWriter {

	public JQuoteClientHead header;
	public Symbol session;

	public byte flag;
	public byte kind;
	public short length;

	public byte level;

	public int orderCount;

	public int total;

	public byte status;

	@Override
	public final void write(DataOutputStream out) {
		header.write(out);
		// header and session are written outside the try, so both must be set; only the fields
		// after them are guarded.
		session.writeTo(out);
		try {
			// The write order differs from the field order (kind before flag, status before
			// level), so keep it when you edit.
			out.writeByte(this.kind);
			out.writeByte(this.flag);
			out.writeShort(this.length);

			out.writeByte(this.status);
			out.writeByte(this.level);

			out.writeInt(this.orderCount);

			out.writeInt(this.total);

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
