/*
 * Frames the client packet header: a check byte, a compress flag, a version byte, two int lengths,
 * then the nested ClientPubHead. write and read use the same field order, so the two must change
 * together. The nested header is written and read through its own methods, in the same stream
 * position.
 */
package com.stock.protocol;

import com.quadavex.PacketWriter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class JQuoteClientHead extends PacketWriter {
	public byte compressFlag;
	private byte version;
	public int clientHeadLen;
	public int originalLen;
	public ClientPubHead pubHead;
	private byte checkSymbol;
	
	/**
	 * Defaults are check symbol 94, version 3 and compress flag 1. Both lengths start at 0 and are
	 * not computed by this class.
	 */
	public JQuoteClientHead() {
		this.checkSymbol = 94;
		this.version = 3;
		this.compressFlag = 1;
		this.pubHead = new ClientPubHead();
	}
	
	@Override
	public final void write(final DataOutputStream stream) {
		try {
			stream.writeByte(this.checkSymbol);
			stream.writeByte(this.compressFlag);
			stream.writeByte(this.version);
			stream.writeInt(this.clientHeadLen);
			stream.writeInt(this.originalLen);
			this.pubHead.write(stream);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Any exception after a partial read leaves the earlier fields replaced and returns false.
	 * ClientPubHead.read's own boolean result is not folded into this return value.
	 */
	public final boolean read(final DataInputStream stream) {
		try {
			this.checkSymbol = stream.readByte();
			this.compressFlag = stream.readByte();
			this.version = stream.readByte();
			this.clientHeadLen = stream.readInt();
			this.originalLen = stream.readInt();
			this.pubHead.read(stream);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Includes the nested header through its own toString.
	 */
	@Override
	public final String toString() {
		return "JQuoteClientHead [iCheckSymbol=" + this.checkSymbol
				+ ", mVersion=" + this.version + ", mClintHeadCompress="
				+ this.compressFlag + ", mClientHeadLen=" + this.clientHeadLen
				+ ", mOrginalLen=" + this.originalLen + ", clientPubHead="
				+ this.pubHead + "]";
	}
}
