/*
 * Builds a SELDATA XML request from Sel elements and parses a reply into UserAccount objects.
 * Building is a sequence of calls on one buffer: the constructor writes the prolog and opening
 * tags. Each entry is then beginSel, any number of appendAttr calls, and endSel. Finally, toBytes
 * closes the document and encodes it as UTF-8. Parsing does not touch the buffer; it appends to
 * selections without clearing it, so repeated parse calls add to the same list.
 */
package com.stock.protocol;

import android.util.Log;

import com.market.protocol.UserAccount;
import com.xml.XmlParser;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public final class SelXmlCodec {
	private StringBuffer buffer;
	private int state;
	public ArrayList selections;

	/**
	 * state is set to 0 just before the check, so the header branch always runs and the buffer is
	 * non-null after construction.
	 */
	public SelXmlCodec() {
		this.buffer = null;
		this.state = 0;
		this.selections = new ArrayList();
		this.state = 0;
		if (this.state == 0 || this.state == 4 || this.state == 5
				|| this.state >= 10) {
			this.buffer = null;
			this.buffer = new StringBuffer();
			this.buffer
					.append("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>");
			this.buffer.append("<XMLDATA  version='1.0'>");
			this.buffer.append("<SELDATA >");
		}
	}

	public final void beginSel() {
		this.buffer.append("<Sel");
	}

	/**
	 * The value is trimmed and escaped, but the name is inserted as given, and a null value throws
	 * NullPointerException. For example, appendAttr("cd", " a&b ") appends cd='a&amp;b'. Call it
	 * only between beginSel and endSel.
	 */
	public final void appendAttr(final String name, final String value) {
		this.buffer.append(" " + name + "='" + escapeXml(value.trim()) + "'");
	}

	// Escapes characters that would otherwise end or break the attribute value.
	private static String escapeXml(final String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("'", "&apos;")
				.replace("\"", "&quot;");
	}

	/**
	 * Only Sel start tags produce an account. Attributes mk, cd, nm, tc, dc, ti and tt fill
	 * userCode, userName, phone, email, address, token and remark. A missing attribute stays an
	 * empty string, and a repeated name keeps its last value. The nm value is also written to the
	 * Android log.
	 */
	private void parseSelection(final XmlParser parser) {
		String accountName = "";
		String phone = "";
		String email = "";
		String address = "";
		String token = "";
		String remark = "";
		String userCode = "";
		if (parser.getName().equals("Sel")) {
			final UserAccount account = new UserAccount();
			final int attribCount = parser.getAttributeCount();
			for (int i = 0; i < attribCount; ++i) {
				if (parser.getAttributeName(i).equals("mk")) {
					userCode = parser.getAttributeValue(i);
				}
				if (parser.getAttributeName(i).equals("cd")) {
					accountName = parser.getAttributeValue(i);
				}
				if (parser.getAttributeName(i).equals("nm")) {
					phone = parser.getAttributeValue(i);
					Log.e("=======tempSize========", new StringBuilder(
							String.valueOf(phone)).toString());
				}
				if (parser.getAttributeName(i).equals("tc")) {
					email = parser.getAttributeValue(i);
				}
				if (parser.getAttributeName(i).equals("dc")) {
					address = parser.getAttributeValue(i);
				}
				if (parser.getAttributeName(i).equals("ti")) {
					token = parser.getAttributeValue(i);
				}
				if (parser.getAttributeName(i).equals("tt")) {
					remark = parser.getAttributeValue(i);
				}
			}
			account.setUserName(new StringBuilder(String.valueOf(accountName))
					.toString());
			account.setPhone(new StringBuilder(String.valueOf(phone)).toString());
			account.setEmail(new StringBuilder(String.valueOf(email)).toString());
			account.setAddress(new StringBuilder(String.valueOf(address))
					.toString());
			account.setUserCode(new StringBuilder(String.valueOf(userCode))
					.toString());
			account.setToken(new StringBuilder(String.valueOf(token)).toString());
			account.setRemark(new StringBuilder(String.valueOf(remark)).toString());
			this.selections.add(account);
		}
	}

	/**
	 * Event codes 2, 1 and 3 are handled as start tag, end of document and end tag. The loop stops
	 * at the end of the document or at the closing SELDATA tag, so anything after that tag is
	 * ignored. An exception is printed and ends parsing, but accounts added before it stay in
	 * selections.
	 */
	public final void parse(final byte[] bytes) {
		try {
			final ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			final XmlParser parser = new XmlParser();
			boolean flag = true;
			parser.setInput(bais, "UTF-8");
			while (flag) {
				final int eventType = parser.next();
				switch (eventType) {
				case 2: {
					this.parseSelection(parser);
					break;
				}
				case 1: {
					flag = false;
					if (this.state == 3) {
						flag = false;
						break;
					}
					break;
				}
				case 3: {
					if (parser.getName().equals("SELDATA")) {
						flag = false;
						break;
					}
					break;
				}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Self-closes the Sel start tag opened by beginSel.
	 */
	public final void endSel() {
		this.buffer.append("/>");
	}

	/**
	 * The closing tags are appended on every call, so a second call appends them again. The full
	 * XML is also printed to standard output, and the result is null only if UTF-8 encoding fails.
	 */
	public final byte[] toBytes() {
		byte[] result = null;
		this.buffer.append("</SELDATA>");
		this.buffer.append("</XMLDATA>");
		final String xmlText = this.buffer.toString();
		System.out.println(xmlText);
		try {
			result = xmlText.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
}
