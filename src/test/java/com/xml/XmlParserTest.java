/*
 * Builds two selection elements with SelXmlCodec, serialises them to bytes and parses those bytes
 * with a second codec, then checks each attribute against the field of UserAccount it lands in.
 */
package com.xml;

import static org.junit.Assert.assertEquals;

import com.market.protocol.UserAccount;
import com.stock.protocol.SelXmlCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SelXmlCodec writes a selection list and reads it back through XmlParser. */
@RunWith(RobolectricTestRunner.class)
public class XmlParserTest {

	@Test
	public void selectionsWrittenBySelXmlCodecAreReadBack() {
		SelXmlCodec out = new SelXmlCodec();
		out.beginSel();
		out.appendAttr("mk", "1");
		out.appendAttr("cd", "600000");
		// The value holds characters XML must escape, and it has to come back unchanged.
		out.appendAttr("nm", "浦发<银行>'A'");
		out.endSel();
		out.beginSel();
		out.appendAttr("cd", "000001");
		out.appendAttr("tt", "备注");
		out.endSel();
		SelXmlCodec in = new SelXmlCodec();
		in.parse(out.toBytes());

		assertEquals(2, in.selections.size());
		UserAccount first = (UserAccount) in.selections.get(0);
		// The attribute mk is read into userCode, cd into userName, nm into phone and tt into
		// remark.
		assertEquals("1", first.getUserCode());
		assertEquals("600000", first.getUserName());
		assertEquals("浦发<银行>'A'", first.getPhone());
		UserAccount second = (UserAccount) in.selections.get(1);
		assertEquals("000001", second.getUserName());
		assertEquals("备注", second.getRemark());
		// An attribute absent from an element reads back as "", not null.
		assertEquals("", second.getUserCode());
	}
}
