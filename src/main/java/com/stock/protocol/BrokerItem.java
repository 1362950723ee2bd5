/*
 * Decodes a 35-byte broker entry (short code, flag byte, 32-byte name) and can copy it or print
 * it.
 */
package com.stock.protocol;

import com.welmefen.TextUtils2;
import java.io.DataInputStream;

public final class BrokerItem {

	public short code;

	public byte flag;

	public byte[] name = new byte[32];

	public final void copyFrom(BrokerItem src) {
		code = src.code;
		flag = src.flag;
		// Cloned so that the copy and the source never share one name array.
		name = src.name.clone();
	}

	public final boolean read(DataInputStream in) {

		try {
			code = in.readShort();
			flag = in.readByte();
			// readFully blocks until all 32 bytes arrive; an early end of stream throws and read
			// returns false.
			in.readFully(name);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public final String toString() {
		// The name bytes are turned into text through TextUtils2 rather than printed raw.
		return "PhoneBrokerResItem [iCode=" + code + ", iFlag=" + flag + ", szName=" + TextUtils2.readUtf16String(name) + "]";
	}
}
