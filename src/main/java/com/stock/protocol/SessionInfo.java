/*
 * Holds a session symbol, a 32-byte key, a data buffer of Limits.bufferSize bytes and a flag, and
 * can copy another instance or write all four in that order.
 */
package com.stock.protocol;

import com.quadavex.PacketWriter;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SessionInfo extends PacketWriter {

	public Symbol session = new Symbol();
	public byte[] key = new byte[32];
	public byte[] data = new byte[Limits.bufferSize];
	public byte flag;

	public final void copyFrom(SessionInfo src) {
		// Zeroing first means a shorter source array leaves the tail cleared rather than stale; a
		// source longer than the target makes arraycopy throw.
		for (int i = 0; i < 32; i++) {
			key[i] = 0;
		}

		for (int i = 0; i < Limits.bufferSize; i++) {
			data[i] = 0;
		}
		session.copyFrom(src.session);

		System.arraycopy(src.key, 0, key, 0, src.key.length);

		System.arraycopy(src.data, 0, data, 0, src.data.length);

		flag = src.flag;
	}

	@Override
	public final void write(DataOutputStream out) {
		try {
			// The write order matches the copy order: session, key, data, flag.
			this.session.writeTo(out);
			out.write(this.key);
			out.write(this.data);
			out.writeByte(this.flag);

		} catch (IOException e) {
			e.printStackTrace();

		}

	}

}
