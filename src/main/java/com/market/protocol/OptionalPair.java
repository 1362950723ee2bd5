/*
 * Holds a key and a value string, both null until assigned.
 */
package com.market.protocol;

/**
 * 键值对
 */
public final class OptionalPair {

	public String                         key = null;
	public String                         value = null;

	public OptionalPair() {
	}

}
