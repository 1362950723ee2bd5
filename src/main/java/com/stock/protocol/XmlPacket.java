/*
 * Collects name='value' attributes in order and wraps them in a fixed XML envelope tagged with the
 * request type. toXmlBytes can be called at any time and reflects every attribute added so far.
 */
package com.stock.protocol;

import java.io.UnsupportedEncodingException;

/**
 * XML body of an auth-server request (after a ServerHead):
 * <?xml version='1.0' encoding='utf-8'?><XMLDATA version='1.0' type='N'><ROOT a='v' .../></XMLDATA>
 */
public final class XmlPacket {
	private StringBuffer attributes = new StringBuffer();
	private int type;

	public XmlPacket(final int type) {
		this.type = type;
	}

	public final void addAttribute(final String name, final String value) {
		// The value is trimmed and escaped, and null becomes an empty value. For example, ("a", "
		// x<y ") appends a='x&lt;y'.
		this.attributes.append(" " + name + "='" + escapeXml(value == null ? "" : value.trim()) + "'");
	}

	private static String escapeXml(final String text) {
		// The & has to be replaced first, or the entities added later would be escaped a second
		// time.
		return text.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("'", "&apos;")
				.replace("\"", "&quot;");
	}

	public final byte[] toXmlBytes() {
		final String xmlText = "<?xml version='1.0' encoding='utf-8'?><XMLDATA version='1.0' type='"
				+ this.type + "'><ROOT" + this.attributes + "/></XMLDATA>";
		try {
			return xmlText.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return xmlText.getBytes();
		}
	}
}
