/*
 * Writes a session id followed by each option as a four-byte int, 20 bytes with the default four
 * options. Errors are printed.
 */
package com.stock.protocol;

import java.io.DataOutputStream;
import com.quadavex.PacketWriter;

public final class SessionPacket extends PacketWriter {
	public int sessionId = 0;
	int[] options = new int[4];

	@Override
	public final void write(DataOutputStream dos){

		try {
			dos.writeInt(this.sessionId);
			for (int i = 0, count = this.options.length; i < count; i++) {
				dos.writeInt(this.options[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
