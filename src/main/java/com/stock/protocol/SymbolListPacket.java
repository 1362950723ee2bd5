/*
 * Writes a header, a two-byte separator, then each symbol at 18 bytes. A null symbol array writes
 * nothing after the separator.
 */
package com.stock.protocol;

import java.io.DataOutputStream;
import com.quadavex.PacketWriter;

public final class SymbolListPacket extends PacketWriter {
	public JQuoteClientHead header;
	public BytePair separator = new BytePair();
	public Symbol[] symbols;

	@Override
	public final void write(DataOutputStream dos) {
		this.header.write(dos);
		this.separator.write(dos);
		int count = this.symbols != null ? this.symbols.length : 0;
		for (int i = 0; i < count; i++) {
			this.symbols[i].writeTo(dos);
		}
	}
}
