package com.stock.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/** A quote record as read from the wire, and its copy, as the lists copy their rows. */
public class SpriteRecordTest {

	@Test
	public void aCopyKeepsEveryFieldThatWasRead() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(40 + 8 + 4); // total
		out.writeShort(40);
		out.writeShort(40 + 8); // the data section's end
		out.writeShort(1);
		out.write(new byte[16]);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(0x10000 | 0x400000 | 0x2000); // offsetY, shiftY; then the extension's floatT
		out.writeInt(7);
		out.writeInt(9);
		out.writeInt((int) DecimalCodec.encode(3f));
		SpriteRecord read = new SpriteRecord();
		assertTrue(read.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()))));

		SpriteRecord copy = new SpriteRecord();
		copy.assignFrom(read);
		assertEquals(48, copy.dataEnd);
		assertEquals(7, copy.offsetY);
		assertEquals(9, copy.shiftY);
		assertEquals(3f, copy.floatT, 0);
	}
}
