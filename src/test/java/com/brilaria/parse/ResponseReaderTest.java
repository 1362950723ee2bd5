package com.brilaria.parse;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ResponseReaderTest {

	// error code, row count, column count, column names, then the rows; every field ends with \u0001
	private static String table(String... fields) {
		StringBuilder sb = new StringBuilder();
		for (String f : fields) {
			sb.append(f).append('\u0001');
		}
		return sb.toString();
	}

	@Test
	public void readsTheHeaderAndEachRowOfATradeTable() {
		ResponseReader reader = new ResponseReader(table("0", "2", "2", "name", "price", "gold", "380", "silver", "5"));
		assertEquals(2, reader.readCount());
		assertEquals(2, reader.readFlag());
		assertEquals("gold", reader.readField("name"));
		assertEquals("380", reader.readField("price"));
		assertEquals("gold", reader.readFieldAt("name", 0, 0));
		assertEquals("silver", reader.readFieldAt("name", 1, 0));
		assertEquals("5", reader.readFieldAt("price", 1, 0));
	}

	@Test
	public void aMissingFieldReadsAsEmpty() {
		ResponseReader reader = new ResponseReader(table("0", "1", "1", "name", "gold"));
		assertEquals("", reader.readField("price"));
		assertEquals("", reader.readFieldAt("price", 0, 0));
		assertEquals(-1, DelimitedFields.parseIntField(table("x"), 1));
		assertEquals(null, DelimitedFields.getField(table("a"), 2));
	}
}
