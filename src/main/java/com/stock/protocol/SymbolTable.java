/*
 * Reads a table of entries prefixed by a version, two stamps and a signed byte count, and looks
 * entries up by kind.
 */
package com.stock.protocol;

import java.io.DataInputStream;

/**
 * 代码表
 *
 */
public final class SymbolTable {
	public int version = 0;
	private int[] stamps = new int[2];
	public byte count = 0;
	public ResponseHeader[] entries = null;

	public final ResponseHeader findEntry(int symbol8) {
		if (count <= 0)	{
			return null;
		}
		ResponseHeader stocks = null;
		int index = 0;
		// Without a match, kinds above 7 fall back to the last entry, others to the first
		for (int i = 0; i < count; i++)	{
			if (entries[i].kind == symbol8) {
				stocks = entries[i];
				break;
			}
			if (symbol8>7)
				index = i;
		}
		// For example, with three entries of kinds 1, 2 and 3, a lookup of 9 returns the third
		// entry and a lookup of 5 returns the first.
		if(stocks==null){
			stocks = entries[index];
		}
		return stocks;
	}

	public final boolean readFrom(DataInputStream dis) {
		try {
			version = dis.readInt();
			stamps[0] = dis.readInt();
			stamps[1] = dis.readInt();
			count = dis.readByte();
			// With a zero or negative count, entries keeps its earlier value and findEntry returns
			// null.
			if (count > 0)
			{
				entries = new ResponseHeader[count];
				for (int i = 0; i < count; i++) {
					entries[i] = new ResponseHeader();
					entries[i].read(dis);
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
