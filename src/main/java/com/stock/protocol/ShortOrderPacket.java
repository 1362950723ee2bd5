/*
 * Writes the same layout as ShortInfo: symbol, side, type, low and high price, then quantity. The
 * symbol must be set, and I/O errors after it become a RuntimeException.
 */
package com.stock.protocol;

import java.io.DataOutputStream;
import java.io.IOException;
import com.quadavex.PacketWriter;

public final class ShortOrderPacket extends PacketWriter {
	public Symbol symbol;
	public byte side;
	public byte type;
	public int quantity;
	public short priceLow;
	public short priceHigh;

	@Override
	public final void write(DataOutputStream dos) {
		this.symbol.writeTo(dos);
		try {
			dos.writeByte(this.side);
			dos.writeByte(this.type);
			dos.writeShort(this.priceLow);
			dos.writeShort(this.priceHigh);
			dos.writeInt(this.quantity);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
