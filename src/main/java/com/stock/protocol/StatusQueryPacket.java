/*
 * Writes a header followed by a service record. Both are created in the constructor, so a new
 * instance can be written at once.
 */
package com.stock.protocol;

import java.io.DataOutputStream;
import com.quadavex.PacketWriter;

public final class StatusQueryPacket extends PacketWriter {
	public JQuoteClientHead header;
	public ServiceRecord status;

	public StatusQueryPacket() {
		this.header = new JQuoteClientHead();
		this.status = new ServiceRecord();
	}

	@Override
	public final void write(DataOutputStream dos) {
		this.header.write(dos);
		this.status.write(dos);
	}
}
