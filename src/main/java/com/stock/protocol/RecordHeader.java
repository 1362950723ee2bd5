/*
 * Plain holder of six header values with no read or write logic.
 */
package com.stock.protocol;

public final class RecordHeader {

	public byte kind;
	public short size;
	public byte mode;

	public byte status;
	public byte level;
	public int value;

}
