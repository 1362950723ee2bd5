/*
 * Holds four strings, first through fourth, each null until a caller assigns it.
 */
package com.market.protocol;

public final class Quad {

	public String                         first = null;
	public String                         second = null;
	public String third       = null;
	public String fourth      = null;

	public Quad() {
	}

}
