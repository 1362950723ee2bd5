/*
 * Reads one tag byte followed by exactly 32 payload bytes.
 */
package com.stock.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public final class CodeBlock {
	byte tag;
	byte[] payload = new byte[32];

	/**
	 * Returns true on success; any error is printed and rethrown as a bare IOException, so false
	 * is never returned.
	 */
	public final boolean read(DataInputStream stream) throws IOException {
		try {
			this.tag = stream.readByte();
			stream.readFully(this.payload);
			return true;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		throw new IOException();
	}
}
