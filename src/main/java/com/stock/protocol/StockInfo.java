/*
 * Holds stock-level data that is read from a stream, copied from another StockInfo, or taken from
 * a ResponseHeader. Each path rebuilds items as fresh ShortPair objects sized by itemCount, so no
 * instance shares pairs with its source. read divides the incoming duration int by 60 before
 * storing it, but copyFromHeader stores the header length unchanged.
 */
package com.stock.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public final class StockInfo {

	public short type;
	public byte flag;

	public short sequence;
	public short count;

	public byte level;
	public byte status;

	public int durationMinutes;

	public short tag;

	public int[] values = new int[4];

	public int offset;

	public byte itemCount;

	public ShortPair[] items;

	public StockInfo() {
		offset = 0;
	}

	public final void copyFrom(StockInfo src) {
		type = src.type;
		flag = src.flag;
		sequence = src.sequence;
		count = src.count;
		level = src.level;
		status = src.status;
		durationMinutes = src.durationMinutes;
		durationMinutes = src.durationMinutes;
		tag = src.tag;
		for (int i = 0; i < 4; i++) {
			values[i] = src.values[i];
		}
		offset = src.offset;
		itemCount = src.itemCount;
		// src.items must hold at least itemCount entries, or the loop throws.
		items = new ShortPair[itemCount];
		for (int i = 0; i < itemCount; i++) {
			items[i] = new ShortPair();
			items[i].start = src.items[i].start;
			items[i].end = src.items[i].end;
		}
	}

	public final void copyFromHeader(ResponseHeader resres) {
		// Only length, kind and flag are taken from the header; all other fields keep their
		// values.
		durationMinutes = resres.length;
		offset = resres.kind;
		itemCount = resres.flag;
		items = new ShortPair[itemCount];
		for (int i = 0; i < itemCount; i++) {
			items[i] = new ShortPair();
			items[i].start = resres.entries[i].start;
			items[i].end = resres.entries[i].end;
		}
	}

	public final boolean read(DataInputStream is) throws IOException {
		try {
			type = is.readShort();// 2
			flag = is.readByte();// 1
			sequence = is.readShort();// 2
			count = is.readShort();// 2
			level = is.readByte();// 1
			status = is.readByte();
			durationMinutes = is.readInt();
			// Integer division truncates: 3599 becomes 59 and 3600 becomes 60.
			durationMinutes /= 60;
			tag = is.readShort();
			for (int i = 0; i < 4; i++) {
				values[i] = is.readInt();
			}
			// itemCount is a signed byte; a negative value makes the allocation throw, and read
			// then throws IOException.
			itemCount = is.readByte();
			items = new ShortPair[itemCount];
			for (int i = 0; i < itemCount; i++) {
				items[i] = new ShortPair();
				items[i].read(is);
			}
			return true;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		// Reached only after a caught failure, so callers see either true or this exception.
		throw new IOException();
	}

}
