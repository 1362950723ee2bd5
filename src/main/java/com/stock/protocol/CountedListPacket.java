/*
 * Writes a header followed by a fixed list of key entries, each as 16 key bytes and one type byte.
 * getSize counts only the entry bytes and leaves out the header.
 */
package com.stock.protocol;

import java.io.DataOutputStream;
import java.io.IOException;
import com.quadavex.PacketWriter;

public final class CountedListPacket extends PacketWriter {
	public JQuoteClientHead header;
	private int entryCount = 1;
	public KeyEntry[] entries;

	public CountedListPacket() {
		this.entryCount = 1;
		this.entries = new KeyEntry[this.entryCount];
		// The loop bound matches the entryCount of 1, so the single slot is filled and write never
		// meets a null entry.
		for (int i = 0; i <= 0; i++) {
			this.entries[i] = new KeyEntry();
		}
	}

	/** Each entry takes 16 key bytes plus one type byte. */
	public final int getSize() {
		return this.entryCount * 17;
	}

	@Override
	public final void write(DataOutputStream dos) {
		this.header.write(dos);

		try {
			for (int i = 0; i < this.entryCount; i++) {
				dos.write(this.entries[i].key);
				dos.writeByte(this.entries[i].keyType);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
