/*
 * Serializes an account request as a header followed by a group request, both created by the
 * constructor, so neither is null when write runs.
 */
package com.stock.protocol;

import java.io.DataOutputStream;
import com.quadavex.PacketWriter;

public final class AccountPacket extends PacketWriter {
	public JQuoteClientHead header;
	public GroupRequest account;

	public AccountPacket() {
		this.header = new JQuoteClientHead();
		this.account = new GroupRequest();
	}

	@Override
	public final void write(DataOutputStream dos) {
		this.header.write(dos);
		this.account.write(dos);
	}
}
