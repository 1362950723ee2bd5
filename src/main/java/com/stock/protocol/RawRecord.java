/*
 * Plain holder for an id, a type byte, a length and optional data bytes.
 */
package com.stock.protocol;

public final class RawRecord {
	public short id;
	public byte type;
	public short length;
	public byte[] data = null;
}
