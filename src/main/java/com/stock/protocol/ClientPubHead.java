/*
 * Writes and reads a 15-byte common header: short type, int id, byte encoding, int connection id
 * and int server time, in that fixed order. Reading also copies the received server time into the
 * shared static GlobalState.serverTime, where other code can see it.
 */
package com.stock.protocol;

import com.quadavex.PacketWriter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ClientPubHead extends PacketWriter {
	public short type;
	public int id;
	public byte encode;
	public int connectionId;
	public int serverTime;

	/**
	 * The encoding byte starts at zero until a caller sets it.
	 */
	public ClientPubHead() {
		this.encode = 0;
	}

	@Override
	public final void write(final DataOutputStream stream) {
		try {
			stream.writeShort(this.type);
			stream.writeInt(this.id);
			stream.writeByte(this.encode);
			stream.writeInt(this.connectionId);
			stream.writeInt(this.serverTime);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The field order must match write exactly. On any exception, fields read before the failure
	 * keep their new values and the method returns false.
	 */
	public final boolean read(final DataInputStream stream) {
		try {
			this.type = stream.readShort();
			this.id = stream.readInt();
			this.encode = stream.readByte();
			this.connectionId = stream.readInt();
			this.serverTime = stream.readInt();
			// This runs only after all five fields are read, so a short read leaves GlobalState
			// with its previous value.
			GlobalState.serverTime = serverTime;
		} catch (final Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public final String toString() {
		return "ClientPubHead [m_iType=" + this.type + ", m_iID="
				+ this.id + ", m_iEncode=" + this.encode
				+ ", m_uConnectionID=" + this.connectionId
				+ ", m_userverTime=" + this.serverTime + "]";
	}
}
