/*
 * Serializes a group request with no header: two type bytes, two ints, mode, status, a count byte,
 * then count items, each written by ResultCode.
 */
package com.stock.protocol;

import com.quadavex.PacketWriter;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GroupRequest extends PacketWriter {
	public byte type;
	public byte subtype;

	public int start;

	public int end;

	public byte status;

	public byte mode;

	/**
	 * items must have at least count elements; a count above 127 is stored as a negative byte, so
	 * the loop writes no items.
	 */
	public byte count = 0;

	public ResultCode[] items;

	@Override
	public final void write(DataOutputStream out) {
		try {

			out.writeByte(this.type);
			out.writeByte(this.subtype);

			out.writeInt(this.start);
			out.writeInt(this.end);
			
			// mode goes out before status, the reverse of the field order; keep this order when
			// you edit.
			out.writeByte(this.mode);
			out.writeByte(this.status);
			out.writeByte(this.count);

			for (int i = 0; i < this.count; ++i) {
				this.items[i].write(out);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
