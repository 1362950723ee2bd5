/*
 * Writes and reads the same layout: sequence, flags and six ints, 32 bytes in all, so readFrom can
 * read back what write produced.
 */
package com.stock.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import com.quadavex.PacketWriter;

public final class SessionInfo2 extends PacketWriter {
	public int sequence;
	public int flags;
	public int[] values = new int[6];

	@Override
	public final void write(DataOutputStream dos) {
		try {
			dos.writeInt(sequence);
			dos.writeInt(flags);
			// Writes as many values as the array holds, while readFrom always reads six, so the
			// array must keep length 6.
			for (int value : values) {
				dos.writeInt(value);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final boolean readFrom(DataInputStream dis) {
		try {
			sequence = dis.readInt();
			flags = dis.readInt();
			for (int i = 0; i < 6; i++) {
				values[i] = dis.readInt();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
