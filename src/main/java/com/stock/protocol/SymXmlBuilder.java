/*
 * Builds an XML document of Sym and T elements under ROOT in a single buffer. The constructor
 * writes the prolog and opening tags. A caller opens an element with beginSym or beginT and adds
 * attributes with appendAttr. The start tag is then finished with closeTag, for a Sym that takes
 * children and is later closed by endSym, or with selfClose. toBytes appends the closing tags and
 * returns UTF-8 bytes; the builder checks none of this nesting.
 */
package com.stock.protocol;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public final class SymXmlBuilder {
	private StringBuffer buffer;
	private int state;
	public ArrayList symbols;
	public ArrayList timeLines;
	public ArrayList labels;
	private String prefix;
	private SymbolTable extra;

	/**
	 * state is 0 when checked, so the header is always written and the buffer is non-null
	 * afterwards.
	 */
	public SymXmlBuilder() {
		this.buffer = null;
		this.state = 0;
		this.symbols = new ArrayList();
		this.timeLines = new ArrayList();
		this.labels = new ArrayList();
		this.prefix = "";
		this.extra = null;
		this.state = 0;
		if (this.state == 0) {
			this.buffer = null;
			this.buffer = new StringBuffer();
			this.buffer
					.append("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>");
			this.buffer.append("<XMLDATA  version='1.0'>");
			this.buffer.append("<ROOT>");
		}
	}

	public final void beginSym() {
		this.buffer.append("<Sym");
	}

	/**
	 * Trims and escapes only the value; the name goes in as given, and a null value throws
	 * NullPointerException.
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

	public final void beginT() {
		this.buffer.append("<T");
	}

	public final void endSym() {
		this.buffer.append("</Sym>");
	}

	public final void closeTag() {
		this.buffer.append(">");
	}

	public final void selfClose() {
		this.buffer.append("/>");
	}

	/**
	 * Appends the ROOT and XMLDATA closing tags on every call and prints the XML to standard
	 * output. The result is null only if UTF-8 encoding fails.
	 */
	public final byte[] toBytes() {
		byte[] result = null;
		this.buffer.append("</ROOT>");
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

	/**
	 * Returns the buffer as it stands, which lacks the closing tags unless toBytes has already
	 * run.
	 */
	public final String toXmlString() {
		return this.buffer.toString();
	}
}
