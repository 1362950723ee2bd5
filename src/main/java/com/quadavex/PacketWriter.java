/*
 * Callback that writes one outgoing packet's fields into a data stream.
 */
package com.quadavex;

import java.io.DataOutputStream;

public abstract class PacketWriter {
	public abstract void write(DataOutputStream out);
}
