/*
 * A caller sets the input first, then calls next() until END_DOCUMENT, reading tag names and
 * attributes at each START_TAG.
 */
package com.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Pull parser over android.util.Xml's XmlPullParser. Event codes are XmlPullParser's
 * (START_TAG 2, END_TAG 3, END_DOCUMENT 1).
 */
public class XmlParser {

	private final XmlPullParser parser;

	public XmlParser() {
		parser = Xml.newPullParser();
	}

	public void setInput(InputStream in, String encoding) throws XmlPullParserException {
		// A null encoding makes the parser detect it from the document.
		parser.setInput(in, encoding);
	}

	public int next() throws XmlPullParserException, IOException {
		return parser.next();
	}

	public String getName() {
		return parser.getName();
	}

	public int getAttributeCount() {
		// Returns -1 except at START_TAG; attribute indexes run from 0 to count minus one.
		return parser.getAttributeCount();
	}

	public String getAttributeName(int index) {
		return parser.getAttributeName(index);
	}

	public String getAttributeValue(int index) {
		return parser.getAttributeValue(index);
	}
}
