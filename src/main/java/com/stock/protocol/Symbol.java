/*
 * Holds a market id and a 16-byte code, read and written as a two-byte market followed by the raw
 * code bytes. matches compares the markets and the trimmed, decoded codes.
 */
package com.stock.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import com.welmefen.TextUtils2;

public final class Symbol {
	public int market;
	public byte[] code = new byte[16];

	public final void copyFrom(Symbol src) {
		if (src != null) {
			for (int i = 0; i < code.length; i++) {
				this.code[i] = 0;
			}
			this.market = src.market;
			// Assumes src.code is at most 16 bytes. A shorter code leaves the cleared tail as
			// zeros.
			System.arraycopy(src.code, 0, this.code, 0, src.code.length);
		}
	}

	public final void readFrom(DataInputStream dis) {
		try {
			boolean stop = false;
			// The market is stored as an int but read and written as a short, so values outside
			// the short range do not round-trip.
			this.market = dis.readShort();
			dis.readFully(this.code);
			// Clear every byte from the first NUL onwards
			for (int i = 0; i < code.length; i++) {
				if (code[i] == 0) {
					stop = true;
				}
				if (stop) {
					code[i] = 0;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void writeTo(DataOutputStream dos) {
		try {
			dos.writeShort(this.market);
			dos.write(this.code);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final boolean matches(Symbol p_aSymbol) {
		try {
			return this.market == p_aSymbol.market &&
				TextUtils2.decodeUtf8String(this.code).trim().equals(TextUtils2.decodeUtf8String(p_aSymbol.code).trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public final String toString() {
		return "Symbol [m_uMarket=" + this.market + ", aCode=" + Arrays.toString(this.code) + "]";
	}

}
