/*
 * Writes an order as a symbol, then side, type and two flag bytes, then price and quantity as
 * four-byte ints. The symbol must be set before write is called.
 */
package com.stock.protocol;

import java.io.DataOutputStream;
import java.io.IOException;
import com.quadavex.PacketWriter;

public final class OrderPacket extends PacketWriter
{
	public Symbol symbol;
	public byte side;
	public byte type;
	public byte flagsA;
	public byte flagsB;
	public int price;
	public int quantity;

	@Override
	public final void write(DataOutputStream dos) {
		this.symbol.writeTo(dos);
		try {
			dos.writeByte(this.side);
			dos.writeByte(this.type);
			dos.writeByte(this.flagsA);
			dos.writeByte(this.flagsB);
			dos.writeInt(this.price);
			dos.writeInt(this.quantity);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
