/*
 * Reads a session symbol, then a TickRecord, from the same stream in that order.
 */
package com.stock.protocol;

import java.io.DataInputStream;

public final class SessionReply{

	public Symbol session = new Symbol();

	public TickRecord account = new TickRecord();

	public final boolean read(DataInputStream in) {
		session.readFrom(in);
		account.readFrom(in);
		return true;
	}
}
