package com.melvirex.session.protocol;

import com.quadavex.PacketWriter;
import com.stock.protocol.Symbol;

import java.io.DataOutputStream;

/**
 * One symbol of a subscribe request: the 18-byte Symbol (short market + 16-byte code).
 */
public final class SymbolRequest extends PacketWriter {
	public Symbol symbol = new Symbol();

	public final void setSymbol(Symbol symbol) {
		this.symbol.copyFrom(symbol);
	}

	@Override
	public final void write(DataOutputStream out) {
		this.symbol.writeTo(out);
	}
}
