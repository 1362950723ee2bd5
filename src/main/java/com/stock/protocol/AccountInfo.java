/*
 * Holds one account entry as two short codes plus fixed 32-, 16- and 16-byte buffers, with no read
 * or write logic.
 */
package com.stock.protocol;

public final class AccountInfo {
	public short type;

	public short subtype;
	public byte[] label = new byte[32];
	public byte[] account = new byte[16];
	public byte[] password = new byte[16];

	public AccountInfo() {
	}
}
