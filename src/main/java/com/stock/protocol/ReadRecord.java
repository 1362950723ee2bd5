/*
 * Reads a three-byte result code, then two shorts and two flag bytes. Returns false on the first
 * failed read.
 */
package com.stock.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public final class ReadRecord {

	public ResultCode key = new ResultCode();
	public short codeA;
	public short codeB;
	public byte flagA;
	public byte flagB;

	public final boolean readFrom(DataInputStream dis) {
		try {
			// A failure while reading the key stops the remaining fields from being read
			try {
				this.key.code = dis.readShort();
				this.key.subCode = dis.readByte();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			// Values read before a failure stay in the fields, so a false result can leave the
			// record partly updated.
			this.codeA = dis.readShort();
			this.codeB = dis.readShort();
			this.flagA = dis.readByte();
			this.flagB = dis.readByte();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

}
