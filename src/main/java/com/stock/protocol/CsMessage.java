/*
 * Builds an outgoing message made of a symbol followed by a flags byte and a code byte.
 */
package com.stock.protocol;

import com.quadavex.PacketWriter;

import java.io.DataOutputStream;
import java.io.IOException;

public final class CsMessage extends PacketWriter {
	public Symbol head;
	public byte flags;
	public byte code;
	public CsMessage() {
		this.head = new Symbol();
	}
	@Override
	public final void write(final DataOutputStream stream) {
		// The symbol is written outside the try block; an IOException on the two trailing bytes is
		// only printed.
		this.head.writeTo(stream);
		try {
			stream.writeByte(this.flags);
			stream.writeByte(this.code);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
