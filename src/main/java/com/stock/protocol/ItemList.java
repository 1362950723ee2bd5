/*
 * Serializes a count byte, a 32-byte name and then count entries, each written by PacketEntry.
 */
package com.stock.protocol;

import com.quadavex.PacketWriter;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ItemList extends PacketWriter {

	/**
	 * Not written by write; only count, name and entries go out.
	 */
	public int code = 0;
	public byte count = 0;
	public byte[] name = new byte[32];
	public PacketEntry[] entries = null;

	@Override
	public final void write(DataOutputStream out) {
		try {
			
			out.writeByte(this.count);// 1
			out.write(this.name);
			// A zero or negative count skips the loop, so entries may stay null in that case.
			if(this.count>0) {
				for(int i=0;i<this.count;++i) {
					this.entries[i].write(out);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
