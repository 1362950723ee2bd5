/*
 * Holds a 16-byte key and its one-byte type for counted lists.
 */
package com.stock.protocol;

public final class KeyEntry {
	public byte[] key = new byte[16];
	public byte keyType;
}
