/*
 * Reads and writes a 22-byte server header in a fixed order: marker byte, protocol version,
 * sequence, user id, short flags, length, status, reserved byte and timestamp. Both methods must
 * keep the same order and widths.
 */
package com.stock.protocol;

import com.quadavex.PacketWriter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ServerHead extends PacketWriter {
	private byte symbol;
	private byte protocolVersion;
	public int sequence;
	public int userId;
	public short flags;
	private int length;
	public byte status;
	private byte reserved;
	private int timestamp;
	
	/**
	 * The defaults, marker 35 and version 3, are what write sends until read overwrites them with
	 * received values.
	 */
	public ServerHead() {
		this.symbol = 35;
		this.protocolVersion = 3;
	}
	
	@Override
	public final void write(final DataOutputStream stream) {
		try {
			stream.writeByte(this.symbol);
			stream.writeByte(this.protocolVersion);
			stream.writeInt(this.sequence);
			stream.writeInt(this.userId);
			stream.writeShort(this.flags);
			stream.writeInt(this.length);
			stream.writeByte(this.status);
			stream.writeByte(this.reserved);
			stream.writeInt(this.timestamp);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces every field, including the private length and timestamp, which have no accessors
	 * here. On an IOException, the fields read so far stay replaced and the method returns false.
	 */
	public final boolean read(final DataInputStream stream) {
		try {
			this.symbol = stream.readByte();
			this.protocolVersion = stream.readByte();
			this.sequence = stream.readInt();
			this.userId = stream.readInt();
			this.flags = stream.readShort();
			this.length = stream.readInt();
			this.status = stream.readByte();
			this.reserved = stream.readByte();
			this.timestamp = stream.readInt();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
