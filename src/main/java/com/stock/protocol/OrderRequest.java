/*
 * Serializes an order request: the header, a short code and type, a 16-byte account, eight prices
 * encoded as ints by DecimalCodec, a short quantity, the order id, a side byte and a 32-byte
 * remark.
 */
package com.stock.protocol;

import com.quadavex.PacketWriter;
import java.io.DataOutputStream;
import java.io.IOException;

public final class OrderRequest extends PacketWriter {

	public JQuoteClientHead header;
	public short code;
	public short type;
	public byte[] account = new byte[16];

	public float price;
	public float askPrice;
	
	public float amount;
	public float limitPrice;
	public float volume;
	public float stopPrice;
	public float bidPrice;
	public float marketValue;

	public short quantity;

	public byte side;
	
	public byte[] remark = new byte[32];
	public int orderId;

	@Override
	public final void write(DataOutputStream out) {
		new DecimalCodec();
		
		header.write(out);
		
		try {
			out.writeShort(code);
			out.writeShort(type);
			out.write(this.account);
			// Prices go out as price, amount, volume, bidPrice, askPrice, limitPrice, stopPrice,
			// marketValue, which is not the field order; each is cast to int to fill its four-byte
			// slot.
			out.writeInt((int) DecimalCodec.encode(this.price));
			out.writeInt((int) DecimalCodec.encode(this.amount));
			out.writeInt((int) DecimalCodec.encode(this.volume));
			out.writeInt((int) DecimalCodec.encode(this.bidPrice));
			out.writeInt((int) DecimalCodec.encode(this.askPrice));
			out.writeInt((int) DecimalCodec.encode(this.limitPrice));
			out.writeInt((int) DecimalCodec.encode(this.stopPrice));
			out.writeInt((int) DecimalCodec.encode(this.marketValue));
			out.writeShort(this.quantity);
			
			// orderId comes after quantity and before side in the byte stream, whatever the field
			// order.
			out.writeInt(orderId);
			
			out.writeByte(this.side);
			
			// account and remark are written whole, so their lengths (16 and 32 unless replaced)
			// set the packet size.
			out.write(this.remark);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

}
