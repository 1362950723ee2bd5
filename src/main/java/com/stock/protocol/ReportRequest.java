/*
 * Writes the header, then each SessionPacket in items in array order.
 */
package com.stock.protocol;

import com.quadavex.PacketWriter;
import java.io.DataOutputStream;

public final class ReportRequest extends PacketWriter {
	public JQuoteClientHead header;
	public SessionPacket[] items;

	@Override
	public final void write(DataOutputStream out) {
		try {

			header.write(out);
			// A null items array writes only the header; a null element throws, and the error is
			// printed.
			if (items != null) {
				for (SessionPacket item : items)
					item.write(out);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
