/*
 * Writes a result code, group and market as shorts, and two flag bytes, nine bytes in all. The
 * constructor creates the key, so a new instance can be written at once.
 */
package com.stock.protocol;

import java.io.DataOutputStream;
import java.io.IOException;
import com.quadavex.PacketWriter;

public final class ServiceRecord extends PacketWriter {
	public ResultCode key;
	public short group;
	public short market;
	public byte flagA;
	public byte flagB;

	public ServiceRecord() {
		this.key = new ResultCode();
		this.flagA = 0;
		this.flagB = 0;
	}

	@Override
	public final void write(DataOutputStream dos) {
		try {
			this.key.write(dos);
			dos.writeShort(this.group);
			dos.writeShort(this.market);
			dos.writeByte(this.flagA);
			dos.writeByte(this.flagB);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
